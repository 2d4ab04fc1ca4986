package fenterio.cybercafe.model;

/**
 * One task of TaskRecommends' list (nothing reads one, so it holds no fields).
 */
public class TaskRecommend {
}
