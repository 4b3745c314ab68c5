/*
 * Holds one page of alerts from JSON: a count, offset, limit and offset count, a PageHandle of
 * navigation offsets and the Items list of AlertItem. Gson fills it, and no paging arithmetic is
 * done here, so the numbers are only as consistent as the JSON that supplied them.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedResult{



    /**
     * Primitive ints read as 0 when their keys are missing.
     */
    @Expose
    @SerializedName("Count")
    private int count;
    @Expose
    @SerializedName("Offset")
    private int offset;
    @Expose
    @SerializedName("Limit")
    private int limit;
    @Expose
    @SerializedName("OffsetCount")
    private int offsetCount;
    @Expose
    @SerializedName("PageHandle")
    private OffsetInfo pageHandle;
    /**
     * This is null when the Items key is absent and an empty list when the JSON gives [], so
     * callers must handle both cases.
     */
    @Expose
    @SerializedName("Items")
    private List<AlertItem> items = null;


    public int getCount() { return count; }
    public List<AlertItem> getItems() { return items; }
    public int getLimit() { return limit; }
    public int getOffset() { return offset; }
    public int getOffsetCount() { return offsetCount; }
    public OffsetInfo getPageHandle() { return pageHandle;    }
    public void setCount(int count) { this.count = count; }
    public void setItems(List<AlertItem> items) { this.items = items; }
    public void setLimit(int limit) { this.limit = limit; }
    public void setOffset(int offset) { this.offset = offset;    }
    public void setOffsetCount(int offsetCount) { this.offsetCount = offsetCount; }
    public void setPageHandle(OffsetInfo pageHandle) { this.pageHandle = pageHandle; }

}
