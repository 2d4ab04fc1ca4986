/*
 * Mutable holder for one month's sign-in dates, filled through its setters.
 */
package fenterio.cybercafe.model;

import java.util.Date;
import java.util.List;

/**
 * 一个月里签到的日子（month 从 0 开始，同 Calendar.MONTH）
 */
public class MonthSignData {
    private int year;
    /**
     * Zero-based like Calendar.MONTH, so March is 2 and needs one added before display.
     */
    private int month;
    /**
     * Holds the very list given to setSignDates, not a copy, and no check ties its dates to year
     * and month.
     */
    private List<Date> signDates;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<Date> getSignDates() {
        return signDates;
    }

    public void setSignDates(List<Date> signDates) {
        this.signDates = signDates;
    }
}
