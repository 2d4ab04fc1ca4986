package fenterio.cybercafe.model;

/**
 * 收藏的资讯（资讯页只声明了这个类型，收藏列表以 Info 读取）
 */
public class InfoCollect extends CommonResult {
}
