/*
 * Response holding one page of Bar entries and its paging info, with the status code and message
 * inherited from CommonResult.
 */
package fenterio.cybercafe.model;

import java.util.List;

public class BarsList extends CommonResult {

    /**
     * pages : {"totalRecords":20,"startIndex":0,"pageSize":15}
     */

    private List<Bar> bars;
    private Pages pages;

    public BarsList(int code, String message, List<Bar> bars, Pages pages) {
        super(code, message);
        this.bars = bars;
        this.pages = pages;
    }

    public BarsList(List<Bar> bars, Pages pages) {
        this.bars = bars;
        this.pages = pages;
    }

    public List<Bar> getBars() {
        return bars;
    }

    public void setBars(List<Bar> bars) {
        this.bars = bars;
    }

    public Pages getPages() {
        // Returns a new zeroed Pages when none was set; the bars list itself has no fallback and
        // may be null.
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }

    public BarsList(int code, String message) {
        super(code, message);
    }
}
