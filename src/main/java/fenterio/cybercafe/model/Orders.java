package fenterio.cybercafe.model;

/**
 * Response of the Orders call (its fields come with the screens that read them).
 */
public class Orders extends CommonResult {
}
