package fenterio.cybercafe.model;

/**
 * Response of the PartyIdLists call (its fields come with the screens that read them).
 */
public class PartyIdLists extends CommonResult {
}
