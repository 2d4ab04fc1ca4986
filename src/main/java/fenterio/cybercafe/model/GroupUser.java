package fenterio.cybercafe.model;

/**
 * Response of the GroupUser call (its fields come with the screens that read them).
 */
public class GroupUser extends CommonResult {
}
