package fenterio.cybercafe.model;

/**
 * Response of the TeamDetail call (its fields come with the screens that read them).
 */
public class TeamDetail extends CommonResult {
}
