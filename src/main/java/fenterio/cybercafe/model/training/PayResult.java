package fenterio.cybercafe.model.training;

import fenterio.cybercafe.model.CommonResult;

/**
 * Response of the PayResult call (its fields come with the screens that read them).
 */
public class PayResult extends CommonResult {
}
