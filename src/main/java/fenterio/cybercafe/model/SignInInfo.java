/*
 * Describes sign-in status in a CommonResult reply: a list of SignDay records, a status string and
 * a total day count.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 签到信息
 */
public class SignInInfo extends CommonResult {

    private List<SignDay> recordList;

    public SignInInfo(int code, String message, List<SignDay> recordList, String signedOnStatus, int sumDays) {
        super(code, message);
        this.recordList = recordList;
        this.signedOnStatus = signedOnStatus;
        this.sumDays = sumDays;
    }

    /**
     * Only these two constructors exist, so each SignInInfo is created with all three data values,
     * and code and message are given or not.
     */
    public SignInInfo(List<SignDay> recordList, String signedOnStatus, int sumDays) {
        this.recordList = recordList;
        this.signedOnStatus = signedOnStatus;
        this.sumDays = sumDays;
    }

    /**
     * These two fields are declared after the constructors, which Java allows; they have no
     * initializers, so the values the constructors assign are kept.
     */
    private String signedOnStatus;
    private int sumDays;

    public List<SignDay> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<SignDay> recordList) {
        this.recordList = recordList;
    }

    public String getSignedOnStatus() {
        return signedOnStatus;
    }

    public void setSignedOnStatus(String signedOnStatus) {
        this.signedOnStatus = signedOnStatus;
    }

    public int getSumDays() {
        return sumDays;
    }

    public void setSumDays(int sumDays) {
        this.sumDays = sumDays;
    }


}
