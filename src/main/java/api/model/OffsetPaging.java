package api.model;

import java.util.List;

/**
 * The flags and the offsets are set independently, and nothing here keeps them consistent. An
 * unset offset reads 0, the same as a real offset of 0, so read the matching hasX flag first.
 */
public class OffsetPaging {
    @I2.a_2 @I2.c_2("CurrentOffset")
    private int currentOffset;
    @I2.a_2 @I2.c_2("FirstOffset")
    private int firstOffset;
    @I2.a_2 @I2.c_2("HasFirstOffset")
    private boolean hasFirstOffset;
    @I2.a_2 @I2.c_2("HasLastOffset")
    private boolean hasLastOffset;
    @I2.a_2 @I2.c_2("HasNextOffset")
    private boolean hasNextOffset;
    @I2.a_2 @I2.c_2("HasPreviousOffset")
    private boolean hasPreviousOffset;
    @I2.a_2 @I2.c_2("LastOffset")
    private int lastOffset;
    @I2.a_2 @I2.c_2("NextOffset")
    private int nextOffset;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    @I2.a_2 @I2.c_2("OffsetList")
    private List<Integer> offsetList = null;
    @I2.a_2 @I2.c_2("PreviousOffset")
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
