package fenterio.cybercafe.model;

/**
 * Response of the NewArticleDetailReply call (its fields come with the screens that read them).
 */
public class NewArticleDetailReply extends CommonResult {
}
