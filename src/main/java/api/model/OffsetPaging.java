/*
 * Describes where one page sits in an offset-paged list, as Gson reads it from JSON: the current
 * offset, the first, last, previous and next offsets each paired with a has-flag, and a list of
 * offsets. TicketGroupPage exposes it through getPageHandle. Nothing is computed here; every value
 * comes straight from the JSON or a setter.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OffsetPaging {
    @Expose @SerializedName("CurrentOffset")
    private int currentOffset;
    @Expose @SerializedName("FirstOffset")
    private int firstOffset;
    /**
     * Each has-flag tells whether its paired offset should be used; an absent flag reads as false
     * and an absent offset as 0, so check the flag first. Example: with HasNextOffset false and no
     * NextOffset key, hasNextOffset() is false and getNextOffset() returns 0, which only reflects
     * the missing key.
     */
    @Expose @SerializedName("HasFirstOffset")
    private boolean hasFirstOffset;
    @Expose @SerializedName("HasLastOffset")
    private boolean hasLastOffset;
    @Expose @SerializedName("HasNextOffset")
    private boolean hasNextOffset;
    @Expose @SerializedName("HasPreviousOffset")
    private boolean hasPreviousOffset;
    @Expose @SerializedName("LastOffset")
    private int lastOffset;
    @Expose @SerializedName("NextOffset")
    private int nextOffset;
    /**
     * Null when OffsetList is absent and an empty list when it is []; the elements are boxed
     * Integers.
     */
    @Expose @SerializedName("OffsetList")
    private List<Integer> offsetList = null;
    @Expose @SerializedName("PreviousOffset")
    private int previousOffset;

    public int getCurrentOffset() {
        return this.currentOffset;
    }

    public int getFirstOffset() {
        return this.firstOffset;
    }

    public int getLastOffset() {
        return this.lastOffset;
    }

    public int getNextOffset() {
        return this.nextOffset;
    }

    public List<Integer> getOffsetList() {
        return this.offsetList;
    }

    public int getPreviousOffset() {
        return this.previousOffset;
    }

    /**
     * These boolean getters use a has prefix rather than get or is; Gson ignores them, since it
     * reads and writes the fields directly.
     */
    public boolean hasFirstOffset() {
        return this.hasFirstOffset;
    }

    public boolean hasLastOffset() {
        return this.hasLastOffset;
    }

    public boolean hasNextOffset() {
        return this.hasNextOffset;
    }

    public boolean hasPreviousOffset() {
        return this.hasPreviousOffset;
    }

    public void setCurrentOffset(int currentOffset) {
        this.currentOffset = currentOffset;
    }

    public void setFirstOffset(int firstOffset) {
        this.firstOffset = firstOffset;
    }

    public void setHasFirstOffset(boolean hasFirstOffset) {
        this.hasFirstOffset = hasFirstOffset;
    }

    public void setHasLastOffset(boolean hasLastOffset) {
        this.hasLastOffset = hasLastOffset;
    }

    public void setHasNextOffset(boolean hasNextOffset) {
        this.hasNextOffset = hasNextOffset;
    }

    public void setHasPreviousOffset(boolean hasPreviousOffset) {
        this.hasPreviousOffset = hasPreviousOffset;
    }

    public void setLastOffset(int lastOffset) {
        this.lastOffset = lastOffset;
    }

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }

    public void setOffsetList(List<Integer> offsetList) {
        this.offsetList = offsetList;
    }

    public void setPreviousOffset(int previousOffset) {
        this.previousOffset = previousOffset;
    }
}
