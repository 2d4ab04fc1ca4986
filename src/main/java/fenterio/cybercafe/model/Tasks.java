package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * 一个任务。taskType："1" 下载，"2" 关注，"3" 分享；couponInfo 为完成后获得的奖励
 */
public class Tasks extends CommonResult implements Serializable {
    private String taskType;
    private String title;
    private String imageUrl;
    private CouponInfo couponInfo;

    public String getTaskType() {
        return taskType == null ? "" : taskType;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo == null ? new CouponInfo("", 0, "", 0, 0) : couponInfo;
    }
}
