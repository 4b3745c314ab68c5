/*
 * Gson model for one page of board or FAQ results: the BoardItem list, plus Count, Limit, Offset
 * and OffsetCount, and a nested PageHandle with neighbouring offsets. Getters and setters just
 * read or replace fields.
 */
package com.brivetro.ticketn.retrofit.pojomodel.boardsfaqs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoardsFaqsPage {

    @Expose
    @SerializedName("Count")
    private int count;

    /**
     * Stays null when the JSON has no Items key or sends null, so callers need a null check rather
     * than assuming an empty list.
     */
    @Expose
    @SerializedName("Items")
    private List<BoardItem> items = null;
    @Expose
    @SerializedName("Limit")
    private int limit;
    @Expose
    @SerializedName("Offset")
    private int offset;

    @Expose
    @SerializedName("OffsetCount")
    private int offsetCount;

    /**
     * Null when PageHandle is absent from the JSON.
     */
    @Expose
    @SerializedName("PageHandle")
    private PageHandle pageHandle;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<BoardItem> getItems() {
        return items;
    }

    public void setItems(List<BoardItem> items) {
        this.items = items;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffsetCount() {
        return offsetCount;
    }

    public void setOffsetCount(int offsetCount) {
        this.offsetCount = offsetCount;
    }

    public PageHandle getPageHandle() {
        return pageHandle;
    }

    public void setPageHandle(PageHandle pageHandle) {
        this.pageHandle = pageHandle;
    }

}
