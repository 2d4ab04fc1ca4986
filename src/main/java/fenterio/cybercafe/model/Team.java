package fenterio.cybercafe.model;

/**
 * Response of the Team call (its fields come with the screens that read them).
 */
public class Team extends CommonResult {
}
