package fenterio.cybercafe.model;

/**
 * Response of the TasksList call (its fields come with the screens that read them).
 */
public class TasksList extends CommonResult {
}
