package fenterio.cybercafe.model;

/**
 * Response of the MatchDetailNew call (its fields come with the screens that read them).
 */
public class MatchDetailNew extends CommonResult {
}
