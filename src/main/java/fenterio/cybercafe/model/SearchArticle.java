package fenterio.cybercafe.model;

/**
 * Response of the SearchArticle call (its fields come with the screens that read them).
 */
public class SearchArticle extends CommonResult {
}
