/*
 * Wraps a list of Order on top of CommonResult; the list starts empty, not null.
 */
package fenterio.cybercafe.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 订座订单列表
 */
public class Orders extends CommonResult {
    private List<Order> orders = new ArrayList<>();

    public List<Order> getOrders() {
        return orders;
    }
}
