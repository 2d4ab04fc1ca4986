/*
 * Wraps a list of EarnPointsWay entries in a CommonResult response, so a result code and message
 * travel with the list.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * @Description：赚积分方式的model
 */

public class EarnPointsWays extends CommonResult {

	List<EarnPointsWay> wayList;

	public List<EarnPointsWay> getWayList() {
		return wayList;
	}

	public void setWayList(List<EarnPointsWay> wayList) {
		this.wayList = wayList;
	}

	public EarnPointsWays(int code, String message,
			List<EarnPointsWay> wayList) {
		super(code, message);
		this.wayList = wayList;
	}

	/**
	 * Leaves code and message to the superclass no-argument constructor.
	 */
	public EarnPointsWays(List<EarnPointsWay> wayList) {
		super();
		this.wayList = wayList;
	}

}
