package fenterio.cybercafe.model;

/**
 * A list item of a response (its fields come with the screens that read them).
 */
public class TaskRecommend {
}
