package fenterio.cybercafe.model;

/**
 * Response of the TeamPosition call (its fields come with the screens that read them).
 */
public class TeamPosition extends CommonResult {
}
