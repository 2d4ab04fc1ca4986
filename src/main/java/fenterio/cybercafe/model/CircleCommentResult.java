package fenterio.cybercafe.model;

/**
 * Response of the CircleCommentResult call (its fields come with the screens that read them).
 */
public class CircleCommentResult extends CommonResult {
}
