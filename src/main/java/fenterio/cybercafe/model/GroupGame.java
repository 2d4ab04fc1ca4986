package fenterio.cybercafe.model;

/**
 * Response of the GroupGame call (its fields come with the screens that read them).
 */
public class GroupGame extends CommonResult {
}
