/*
 * Carries the paging totals of a list reply. It is Serializable, and its three counts are set by
 * the constructor.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * 分页信息
 */
public class Pages implements Serializable {
    private int pageSize;
    private int totalPages;
    private int totalSize;

    public Pages(int pageSize, int totalPages, int totalSize) {
        this.pageSize = pageSize;
        this.totalPages = totalPages;
        this.totalSize = totalSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Only totalSize can change after construction; the page size and the page count stay as
     * built.
     */
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
