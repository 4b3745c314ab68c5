/*
 * Gson-mapped showtime holding an id, short and full names, an opening time kept as the raw JSON
 * string, a count of remaining days and a ticket view type number.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Showtime
{
	@Expose
	@SerializedName( "FullName" )
	private String fullName;
	/**
	 * Both getId and getIdShowtime return this one value, so setIdShowtime updates what both of
	 * them report.
	 */
	@Expose
	@SerializedName( "IdShowtime" )
	private int idShowtime;
	@Expose
	@SerializedName( "Name" )
	private String name;
	/**
	 * Kept as the unparsed string from the JSON; no date parsing or time zone handling is done
	 * here.
	 */
	@Expose
	@SerializedName( "OpeningTime" )
	private String openingTime;
	@Expose
	@SerializedName( "ShowRemainDays" )
	private int showRemainDays;
	@Expose
	@SerializedName( "TicketViewType" )
	private int ticketViewType;

	public String getFullName()
	{
		return this.fullName;
	}

	public int getId()
	{
		return this.idShowtime;
	}

	public int getIdShowtime()
	{
		return this.idShowtime;
	}

	public String getName()
	{
		return this.name;
	}

	public String getOpeningTime()
	{
		return this.openingTime;
	}

	public int getShowRemainDays()
	{
		return this.showRemainDays;
	}

	public int getTicketViewType()
	{
		return this.ticketViewType;
	}

	public void setFullName( final String value )
	{
		this.fullName = value;
	}

	public void setIdShowtime( final int value )
	{
		this.idShowtime = value;
	}

	public void setName( final String value )
	{
		this.name = value;
	}

	public void setOpeningTime( final String value )
	{
		this.openingTime = value;
	}

	public void setShowRemainDays( final int value )
	{
		this.showRemainDays = value;
	}

	public void setTicketViewType( final int value )
	{
		this.ticketViewType = value;
	}
}
