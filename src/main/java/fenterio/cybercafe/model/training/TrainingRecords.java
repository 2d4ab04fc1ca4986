/*
 * One page of leveling order records, holding paging info and a list of RecordBean rows. Unlike
 * Topic, both pages and the list are returned as parsed, so either may be null when the reply
 * omits it.
 */
package fenterio.cybercafe.model.training;

import java.util.List;

import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Pages;

/**
 * 代练记录（points/gameLevelingRecord）
 */
public class TrainingRecords extends CommonResult {
    private Pages pages;
    private List<RecordBean> recordList;

    public Pages getPages() {
        return pages;
    }

    public List<RecordBean> getRecordList() {
        return recordList;
    }

    /**
     * One order row. Price and payTime stay the strings the server sends, and payType is an int
     * code whose values come from the server.
     */
    public static class RecordBean {
        private String name;
        private String typeName;
        private String typeImage;
        private String price;
        private int payType;
        private String payTime;

        public String getName() {
            return name;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTypeImage() {
            return typeImage;
        }

        public String getPrice() {
            return price;
        }

        public int getPayType() {
            return payType;
        }

        public String getPayTime() {
            return payTime;
        }
    }
}
