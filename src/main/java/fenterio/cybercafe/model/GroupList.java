package fenterio.cybercafe.model;

/**
 * Response of the GroupList call (its fields come with the screens that read them).
 */
public class GroupList extends CommonResult {
    public static class GroupsBean {
    }
}
