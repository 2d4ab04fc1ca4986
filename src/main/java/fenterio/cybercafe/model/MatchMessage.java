package fenterio.cybercafe.model;

/**
 * Response of the MatchMessage call (its fields come with the screens that read them).
 */
public class MatchMessage extends CommonResult {
}
