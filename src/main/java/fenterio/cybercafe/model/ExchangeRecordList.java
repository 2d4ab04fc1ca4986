/*
 * Paged result of exchange records: a list of ExchangeRecord entries plus a Pages object, on top
 * of CommonResult's code and message.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * @Description：兑换记录list
 */

public class ExchangeRecordList extends CommonResult {

	private List<ExchangeRecord> prizeList;

	private Pages pages;

	public ExchangeRecordList(int code, String message,
			List<ExchangeRecord> prizeList, Pages pages) {
		super(code, message);
		this.prizeList = prizeList;
		this.pages = pages;
	}

	public ExchangeRecordList(List<ExchangeRecord> prizeList, Pages pages) {
		super();
		this.prizeList = prizeList;
		this.pages = pages;
	}

	public List<ExchangeRecord> getPrizeList() {
		return prizeList;
	}

	public void setPrizeList(List<ExchangeRecord> prizeList) {
		this.prizeList = prizeList;
	}

	/**
	 * Never returns null. When the field is missing, each call builds a new Pages(0, 0, 0) that is
	 * not stored, so changes made to it are lost.
	 */
	public Pages getPages() {
		return pages == null ? new Pages(0, 0, 0) : pages;
	}

	public void setPages(Pages pages) {
		this.pages = pages;
	}

}
