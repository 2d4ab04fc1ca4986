package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * The lotteries and the prizes of each (points/queryLotteryInfo). A lottery is handed to the wheel
 * screen in a Bundle, so it and its prizes are Serializable.
 */
public class LotteryInfo extends CommonResult {
    private List<LotteryListBean> lotteryList;

    public List<LotteryListBean> getLotteryList() {
        return lotteryList;
    }

    public static class LotteryListBean implements Serializable {
        private List<PointListBean> pointList;

        public List<PointListBean> getPointList() {
            return pointList;
        }
    }

    /**
     * One prize of the wheel: number is how many of it one draw gives.
     */
    public static class PointListBean implements Serializable {
        private String lotteryId;
        private String name;
        private int number;

        public String getLotteryId() {
            return lotteryId;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }
    }
}
