package fenterio.cybercafe.model;

/**
 * Response of the AllUserlist call (its fields come with the screens that read them).
 */
public class AllUserlist extends CommonResult {
}
