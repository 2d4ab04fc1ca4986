/*
 * Wraps one sign-in date string, which the constructor sets once and getDate reads.
 */
package fenterio.cybercafe.model;

/**
 * 一次签到：签到日期，形如 "2017-08-07 00:00:00"
 */
public class SignDay {
    private String date;

    public SignDay(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
