package fenterio.cybercafe.model;

import java.util.List;

/**
 * A list of goods that points buy (points/queryExchangeList, points/queryCostPointsRecommend).
 */
public class ExchangeList extends CommonResult {
    private List<ExchangeListBean> exchangeList;

    public List<ExchangeListBean> getExchangeList() {
        return exchangeList;
    }

    /**
     * A good with its original price, discount (in tenths, 0 for none) and the count sold.
     */
    public static class ExchangeListBean extends Exchange {
        private int originPoints;
        private int discount;
        private int sealCount;

        public int getOriginPoints() {
            return originPoints;
        }

        public int getDiscount() {
            return discount;
        }

        public int getSealCount() {
            return sealCount;
        }
    }
}
