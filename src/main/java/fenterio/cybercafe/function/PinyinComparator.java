/*
 * Orders city entries by sort letters using String.compareTo. An entry with null letters sorts
 * after every entry that has letters, and two nulls compare equal.
 */
package fenterio.cybercafe.function;

import java.util.Comparator;

import fenterio.cybercafe.model.CitySortModel;

/**
 * 城市按拼音首字母排序，没有字母的排在最后
 */
public class PinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        if (o1.getSortLetters() == null) {
            return o2.getSortLetters() == null ? 0 : 1;
        }
        if (o2.getSortLetters() == null) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
