/*
 * A list of Bar entries on the common result; it starts as an empty list, so getBars avoids null.
 */
package fenterio.cybercafe.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 网吧列表（按名称查找、我关注的网吧）
 */
public class Bars extends CommonResult {
    private List<Bar> bars = new ArrayList<>();

    public List<Bar> getBars() {
        return bars;
    }
}
