package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The flags and the offsets are set independently, and nothing here keeps them consistent. An
 * unset offset reads 0, the same as a real offset of 0, so read the matching hasX flag first.
 */
public class OffsetPaging {
    @Expose @SerializedName("CurrentOffset")
    private int currentOffset;
    @Expose @SerializedName("FirstOffset")
    private int firstOffset;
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
     * Null until set; the getter returns the stored list itself.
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
     * These getters are named hasX rather than isX, so JavaBeans introspection pairs each setHasX
     * with no getter and reports it as write-only.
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

    public void setCurrentOffset(int paramInt) {
        this.currentOffset = paramInt;
    }

    public void setFirstOffset(int paramInt) {
        this.firstOffset = paramInt;
    }

    public void setHasFirstOffset(boolean paramBoolean) {
        this.hasFirstOffset = paramBoolean;
    }

    public void setHasLastOffset(boolean paramBoolean) {
        this.hasLastOffset = paramBoolean;
    }

    public void setHasNextOffset(boolean paramBoolean) {
        this.hasNextOffset = paramBoolean;
    }

    public void setHasPreviousOffset(boolean paramBoolean) {
        this.hasPreviousOffset = paramBoolean;
    }

    public void setLastOffset(int paramInt) {
        this.lastOffset = paramInt;
    }

    public void setNextOffset(int paramInt) {
        this.nextOffset = paramInt;
    }

    public void setOffsetList(List<Integer> paramList) {
        this.offsetList = paramList;
    }

    public void setPreviousOffset(int paramInt) {
        this.previousOffset = paramInt;
    }
}
