/*
 * Adds the banner list to the common result, with no default list.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 轮播图列表
 */
public class Banners extends CommonResult {
    private List<Banner> banner;

    public List<Banner> getBanner() {
        return banner;
    }
}
