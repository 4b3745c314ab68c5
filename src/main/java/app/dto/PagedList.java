/*
 * Gson-mapped page of TradeInfo items, holding the count, offset, limit and offset count, plus an
 * OffsetPage handle for moving between pages.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedList {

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
	/**
	 * Null when the response has no PageHandle key.
	 */
	@Expose
	@SerializedName("PageHandle")
	private OffsetPage pageHandle;
	/**
	 * Null, not an empty list, when the Items key is missing or null; the getter hands back this
	 * same list.
	 */
	@Expose
	@SerializedName("Items")
	private List<TradeInfo> items = null;

	public int getCount() {
		return count;
	}

	public List<TradeInfo> getItems() {
		return items;
	}

	public int getLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}

	public int getOffsetCount() {
		return offsetCount;
	}

	public OffsetPage getPageHandle() {
		return pageHandle;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setItems(List<TradeInfo> items) {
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

	public void setPageHandle(OffsetPage pageHandle) {
		this.pageHandle = pageHandle;
	}

}
