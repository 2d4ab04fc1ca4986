/*
 * Reply carrying the video autoplay setting. A missing status field parses as 0, which is the
 * Wi-Fi-only value.
 */
package fenterio.cybercafe.model.user;

import fenterio.cybercafe.model.CommonResult;

/**
 * 资讯视频自动播放设置（users/getPlayStatus）：0 仅Wifi，1 流量和Wifi，2 关闭
 */
public class PlayStatusResult extends CommonResult {
    private int status;

    public int getStatus() {
        return status;
    }
}
