/*
 * Result for one page of point records: the record list plus the page block described in the
 * sample above.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * Description：积分记录列表
 */

public class PointRecordList extends CommonResult {
    /**
     * pages : {"pageNum":1,"pageSize":3,"pageTotal":3}
     * recordList : [{"isAdd":0,"score":2,"time":1523877237000},{"isAdd":1,"score":2,"time":1523877236000},{"isAdd":1,"score":2,"time":1523877236000}]
     */

    private Pages pages;
    private List<PointRecord> recordList;

    public PointRecordList(int resultCode, String resultMsg, List<PointRecord> recordList, Pages pages) {
        super(resultCode, resultMsg);
        this.recordList = recordList;
        this.pages = pages;
    }

    /**
     * No explicit parent call, so CommonResult's no-argument constructor sets the result fields.
     */
    public PointRecordList(List<PointRecord> recordList, Pages pages) {
        this.recordList = recordList;
        this.pages = pages;
    }

    public List<PointRecord> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<PointRecord> recordList) {
        this.recordList = recordList;
    }

    /**
     * A null page block becomes a fresh Pages(0, 0, 0) on each call and is never stored, so
     * changes to the returned object are lost.
     */
    public Pages getPages() {
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }
}
