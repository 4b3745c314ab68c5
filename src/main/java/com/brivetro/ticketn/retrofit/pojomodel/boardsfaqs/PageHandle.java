/*
 * Gson model for paging navigation: current, first, last, next and previous offsets, a boolean for
 * each neighbour, and the full offsetList. Gson binds the fields directly, so unusual getter names
 * such as hasNextOffsetFlag do not affect the JSON keys.
 */
package com.brivetro.ticketn.retrofit.pojomodel.boardsfaqs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageHandle {

    /**
     * Offsets absent from the JSON decode as 0, so a 0 value alone does not show that the server
     * sent the key; the Has* booleans decode independently and default to false.
     */
    @Expose
    @SerializedName("CurrentOffset")
    private int currentOffset;
    @Expose
    @SerializedName("FirstOffset")
    private int firstOffset;
    @Expose
    @SerializedName("HasFirstOffset")
    private boolean hasFirstOffset;
    @Expose
    @SerializedName("HasLastOffset")
    private boolean hasLastOffset;
    @Expose
    @SerializedName("HasNextOffset")
    private boolean hasNextOffset;
    @Expose
    @SerializedName("HasPreviousOffset")
    private boolean hasPreviousOffset;
    @Expose
    @SerializedName("LastOffset")
    private int lastOffset;
    @Expose
    @SerializedName("NextOffset")
    private int nextOffset;
    /**
     * Null, not empty, when OffsetList is missing or null in the JSON.
     */
    @Expose
    @SerializedName("OffsetList")
    private List<Integer> offsetList = null;
    @Expose
    @SerializedName("PreviousOffset")
    private int previousOffset;

    /**
     * Plain accessors; no value is checked against offsetList or against the first and last
     * bounds.
     */
    public int getCurrentOffset() {
        return currentOffset;
    }

    public void setCurrentOffset(int currentOffset) {
        this.currentOffset = currentOffset;
    }

    public int getFirstOffset() {
        return firstOffset;
    }

    public void setFirstOffset(int firstOffset) {
        this.firstOffset = firstOffset;
    }

    /**
     * Named hasFirstOffsetFlag instead of isHasFirstOffset, so bean-style tools that look for is
     * or get prefixes will not treat it as a property.
     */
    public boolean hasFirstOffsetFlag() {
        return hasFirstOffset;
    }

    public void setHasFirstOffset(boolean hasFirstOffset) {
        this.hasFirstOffset = hasFirstOffset;
    }

    public boolean hasLastOffsetFlag() {
        return hasLastOffset;
    }

    public void setHasLastOffset(boolean hasLastOffset) {
        this.hasLastOffset = hasLastOffset;
    }

    public boolean hasNextOffsetFlag() {
        return hasNextOffset;
    }

    public void setHasNextOffset(boolean hasNextOffset) {
        this.hasNextOffset = hasNextOffset;
    }

    public boolean hasPreviousOffsetFlag() {
        return hasPreviousOffset;
    }

    public void setHasPreviousOffset(boolean hasPreviousOffset) {
        this.hasPreviousOffset = hasPreviousOffset;
    }

    public int getLastOffset() {
        return lastOffset;
    }

    public void setLastOffset(int lastOffset) {
        this.lastOffset = lastOffset;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }

    public List<Integer> getOffsetList() {
        return offsetList;
    }

    public void setOffsetList(List<Integer> offsetList) {
        this.offsetList = offsetList;
    }

    public int getPreviousOffset() {
        return previousOffset;
    }

    public void setPreviousOffset(int previousOffset) {
        this.previousOffset = previousOffset;
    }

}
