package fenterio.cybercafe.model;

/**
 * Response of the TeamCreatedResult call (its fields come with the screens that read them).
 */
public class TeamCreatedResult extends CommonResult {
}
