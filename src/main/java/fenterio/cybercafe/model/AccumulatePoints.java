package fenterio.cybercafe.model;

/**
 * Response of the AccumulatePoints call (its fields come with the screens that read them).
 */
public class AccumulatePoints extends CommonResult {
}
