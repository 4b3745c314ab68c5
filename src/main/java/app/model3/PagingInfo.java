/*
 * Gson-mapped paging state read inside ItemPage. It holds the current, first, last, next and
 * previous offsets, a separate flag for each of the four neighbours, and a list of offsets. The
 * accessors only get and set values; nothing is computed or validated.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagingInfo
{
	@Expose
	@SerializedName( "CurrentOffset" )
	private int currentOffset;
	@Expose
	@SerializedName( "FirstOffset" )
	private int firstOffset;
	/**
	 * Each Has* flag is read from its own JSON key and is not derived from the int offsets. A
	 * missing key leaves the flag false, just as a missing offset leaves 0, so a 0 offset alone
	 * cannot tell a real value from an absent one.
	 */
	@Expose
	@SerializedName( "HasFirstOffset" )
	private boolean hasFirstOffset;
	@Expose
	@SerializedName( "HasLastOffset" )
	private boolean hasLastOffset;
	@Expose
	@SerializedName( "HasNextOffset" )
	private boolean hasNextOffset;
	@Expose
	@SerializedName( "HasPreviousOffset" )
	private boolean hasPreviousOffset;
	@Expose
	@SerializedName( "LastOffset" )
	private int lastOffset;
	@Expose
	@SerializedName( "NextOffset" )
	private int nextOffset;
	/**
	 * This is null unless the JSON supplies OffsetList. Its elements are boxed Integer values, and
	 * a JSON null element stays null inside the list.
	 */
	@Expose
	@SerializedName( "OffsetList" )
	private List<Integer> offsetList = null;
	@Expose
	@SerializedName( "PreviousOffset" )
	private int previousOffset;

	public int getCurrentOffset()
	{
		return this.currentOffset;
	}

	public int getFirstOffset()
	{
		return this.firstOffset;
	}

	public int getLastOffset()
	{
		return this.lastOffset;
	}

	public int getNextOffset()
	{
		return this.nextOffset;
	}

	public List<Integer> getOffsetList()
	{
		return this.offsetList;
	}

	public int getPreviousOffset()
	{
		return this.previousOffset;
	}

	/**
	 * The boolean getters take the isHas prefix from the field names, so bean tools see properties
	 * named hasFirstOffset, hasLastOffset and so on, which match the setHas* setters.
	 */
	public boolean isHasFirstOffset()
	{
		return this.hasFirstOffset;
	}

	public boolean isHasLastOffset()
	{
		return this.hasLastOffset;
	}

	public boolean isHasNextOffset()
	{
		return this.hasNextOffset;
	}

	public boolean isHasPreviousOffset()
	{
		return this.hasPreviousOffset;
	}

	public void setCurrentOffset( final int value )
	{
		this.currentOffset = value;
	}

	public void setFirstOffset( final int value )
	{
		this.firstOffset = value;
	}

	public void setHasFirstOffset( final boolean value )
	{
		this.hasFirstOffset = value;
	}

	public void setHasLastOffset( final boolean value )
	{
		this.hasLastOffset = value;
	}

	public void setHasNextOffset( final boolean value )
	{
		this.hasNextOffset = value;
	}

	public void setHasPreviousOffset( final boolean value )
	{
		this.hasPreviousOffset = value;
	}

	public void setLastOffset( final int value )
	{
		this.lastOffset = value;
	}

	public void setNextOffset( final int value )
	{
		this.nextOffset = value;
	}

	public void setOffsetList( final List<Integer> value )
	{
		this.offsetList = value;
	}

	public void setPreviousOffset( final int value )
	{
		this.previousOffset = value;
	}
}
