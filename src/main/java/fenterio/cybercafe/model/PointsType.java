package fenterio.cybercafe.model;

/**
 * Response of the PointsType call (its fields come with the screens that read them).
 */
public class PointsType extends CommonResult {
}
