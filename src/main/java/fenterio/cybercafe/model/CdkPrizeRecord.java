/*
 * Paged response listing past CDK redemptions as CdkPrizeRecordItem entries, with the status
 * inherited from CommonResult.
 */
package fenterio.cybercafe.model;

import java.util.List;

public class CdkPrizeRecord extends CommonResult {

    /**
     * These fields are package-private, so classes in fenterio.cybercafe.model can bypass the
     * getPages fallback.
     */
    Pages pages;
    List<CdkPrizeRecordItem> records;

    public CdkPrizeRecord(int code, String message, Pages pages, List<CdkPrizeRecordItem> records) {
        super(code, message);
        this.pages = pages;
        this.records = records;
    }

    public CdkPrizeRecord(Pages pages, List<CdkPrizeRecordItem> records) {
        this.pages = pages;
        this.records = records;
    }

    public Pages getPages() {
        // Null paging becomes a new Pages(0, 0, 0) on every call; records has no such fallback and
        // may be null.
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }

    public List<CdkPrizeRecordItem> getRecords() {
        return records;
    }

    public void setRecords(List<CdkPrizeRecordItem> records) {
        this.records = records;
    }

}
