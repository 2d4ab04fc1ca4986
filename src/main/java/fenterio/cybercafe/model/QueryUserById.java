package fenterio.cybercafe.model;

/**
 * Response of the QueryUserById call (its fields come with the screens that read them).
 */
public class QueryUserById extends CommonResult {
}
