/*
 * Holds one page of ticket groups from JSON: the groups plus count, limit, offset and offset-count
 * values and an OffsetPaging handle for moving between pages. MainHomeInfo holds one as its brief
 * ticket group page.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketGroupPage {
    @Expose @SerializedName("Count")
    private int count;
    /**
     * Null when Items is missing and empty when it is []; nothing here ties its size to Count or
     * Limit.
     */
    @Expose @SerializedName("Items")
    private List<TicketGroup> items = null;
    @Expose @SerializedName("Limit")
    private int limit;
    @Expose @SerializedName("Offset")
    private int offset;
    @Expose @SerializedName("OffsetCount")
    private int offsetCount;
    /**
     * Null when PageHandle is absent, and then this page offers no first, last, next or previous
     * offsets.
     */
    @Expose @SerializedName("PageHandle")
    private OffsetPaging pageHandle;

    public int getCount() {
        return this.count;
    }

    public List<TicketGroup> getItems() {
        return this.items;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getOffsetCount() {
        return this.offsetCount;
    }

    public OffsetPaging getPageHandle() {
        return this.pageHandle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<TicketGroup> items) {
        this.items = items;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOffsetCount(int offsetCount) {
        this.offsetCount = offsetCount;
    }

    public void setPageHandle(OffsetPaging pageHandle) {
        this.pageHandle = pageHandle;
    }
}
