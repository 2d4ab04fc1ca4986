/*
 * Result of a single exchange request. It holds a dataId and an orderId on top of CommonResult's
 * code and message, and both ids can be set after construction.
 */
package fenterio.cybercafe.model;

/**
 * @Description：兑换我的礼品之后返回的结果
 */

public class ExchangeOne extends CommonResult {

	private String dataId;
	private String orderId;

	public ExchangeOne(int code, String message, String dataId, String orderId) {
		super(code, message);
		this.dataId = dataId;
		this.orderId = orderId;
	}

	/**
	 * Leaves code and message to the superclass default and sets only the two ids.
	 */
	public ExchangeOne(String dataId, String orderId) {
		super();
		this.dataId = dataId;
		this.orderId = orderId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
