/*
 * Gson-mapped venue with an integer id and a name, read from the JSON keys IdVenue and Name
 * through plain accessors.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Venue
{
	@Expose
	@SerializedName( "IdVenue" )
	private int idVenue;
	@Expose
	@SerializedName( "Name" )
	private String name;

	public int getIdVenue()
	{
		return this.idVenue;
	}

	public String getName()
	{
		return this.name;
	}

	public void setIdVenue( final int value )
	{
		this.idVenue = value;
	}

	public void setName( final String value )
	{
		this.name = value;
	}
}
