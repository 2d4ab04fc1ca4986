package fenterio.cybercafe.model;

/**
 * Response of the FriendLists call (its fields come with the screens that read them).
 */
public class FriendLists extends CommonResult {
}
