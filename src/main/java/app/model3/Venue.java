package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Id and name pair; the id reads 0 until set.
 */
public class Venue
{
	@a_2
	@c_2( "IdVenue" )
	private int idVenue;
	@a_2
	@c_2( "Name" )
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
