package fenterio.cybercafe.model.training;

import fenterio.cybercafe.model.CommonResult;

/**
 * Response of the TrainingDetail call (its fields come with the screens that read them).
 */
public class TrainingDetail extends CommonResult {
}
