package fenterio.cybercafe.model.user;

import fenterio.cybercafe.model.CommonResult;

/**
 * Response of the PlayStatusResult call (its fields come with the screens that read them).
 */
public class PlayStatusResult extends CommonResult {
}
