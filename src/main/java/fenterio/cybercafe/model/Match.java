package fenterio.cybercafe.model;

/**
 * Response of the Match call (its fields come with the screens that read them).
 */
public class Match extends CommonResult {
    public static class MatchesBean {
    }
}
