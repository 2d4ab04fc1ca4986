package fenterio.cybercafe.model;

import java.util.List;

/**
 * One page of the user's coupon records (users/queryCouponRecord).
 */
public class CouponRecord extends CommonResult {
    private Pages pages;
    private List<Records> records;

    public Pages getPages() {
        return pages;
    }

    public List<Records> getRecords() {
        return records;
    }
}
