/*
 * Maps one paged JSON result onto fields through Gson: the BoardPost list under "Items", the
 * counters "Count", "Limit", "Offset" and "OffsetCount", and a PageHandle. Accessors store and
 * return values as given, with no check that the counters agree with each other or with the list
 * size.
 */
package app.paging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.board.page.BoardPost;
import app.board.page.PageHandle;

public class PageResponse {

    @Expose
    @SerializedName("Count")
    private int count;
    /**
     * Starts null, so a response without "Items" yields null from getItems rather than an empty
     * list; callers must handle both.
     */
    @Expose
    @SerializedName("Items")
    private List<BoardPost> items = null;
    @Expose
    @SerializedName("Limit")
    private int limit;
    @Expose
    @SerializedName("Offset")
    private int offset;
    @Expose
    @SerializedName("OffsetCount")
    private int offsetCount;
    @Expose
    @SerializedName("PageHandle")
    private PageHandle pageHandle;

    public int getCount() {
        return this.count;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen through
     * this object.
     */
    public List<BoardPost> getItems() {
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

    public PageHandle getPageHandle() {
        return this.pageHandle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<BoardPost> items) {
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

    public void setPageHandle(PageHandle pageHandle) {
        this.pageHandle = pageHandle;
    }
}
