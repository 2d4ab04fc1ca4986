package fenterio.cybercafe.model;

/**
 * 界面保存的一条提示信息（声明了字段的界面都没有读写它）
 */
public class Message {
}
