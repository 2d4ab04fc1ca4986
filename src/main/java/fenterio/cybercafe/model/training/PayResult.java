/*
 * Order reply. Gson fills the Object-typed charge with generic maps, lists or primitives rather
 * than a fixed class.
 */
package fenterio.cybercafe.model.training;

import fenterio.cybercafe.model.CommonResult;

/**
 * 代练下单（points/payGameLeveling）：charge 为交给 Ping++ 的支付凭据
 */
public class PayResult extends CommonResult {
    private Object charge;

    public Object getCharge() {
        return charge;
    }
}
