/*
 * Gson-mapped page of ticket results. The capitalized SerializedName keys bind the JSON fields
 * Count, Items, Limit, Offset, OffsetCount and PageHandle, and plain getters and setters expose
 * them without checks.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemPage
{
	@Expose
	@SerializedName( "Count" )
	private int count;
	/**
	 * This stays null, not empty, when the JSON has no Items key or gives it a null value, so code
	 * that iterates getItems must check for null first.
	 */
	@Expose
	@SerializedName( "Items" )
	private List<TicketInfo> items = null;
	@Expose
	@SerializedName( "Limit" )
	private int limit;
	@Expose
	@SerializedName( "Offset" )
	private int offset;
	@Expose
	@SerializedName( "OffsetCount" )
	private int offsetCount;
	/**
	 * Parsed as a nested PagingInfo object that carries the navigation offsets for this page.
	 */
	@Expose
	@SerializedName( "PageHandle" )
	private PagingInfo pageHandle;

	public int getCount()
	{
		return this.count;
	}

	public List<TicketInfo> getItems()
	{
		return this.items;
	}

	public int getLimit()
	{
		return this.limit;
	}

	public int getOffset()
	{
		return this.offset;
	}

	public int getOffsetCount()
	{
		return this.offsetCount;
	}

	public PagingInfo getPageHandle()
	{
		return this.pageHandle;
	}

	public void setCount( final int value )
	{
		this.count = value;
	}

	public void setItems( final List<TicketInfo> value )
	{
		this.items = value;
	}

	public void setLimit( final int value )
	{
		this.limit = value;
	}

	public void setOffset( final int value )
	{
		this.offset = value;
	}

	public void setOffsetCount( final int value )
	{
		this.offsetCount = value;
	}

	public void setPageHandle( final PagingInfo value )
	{
		this.pageHandle = value;
	}
}
