package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Status fields as plain values. statusCode reads 0 when never set, and the three Strings are
 * null.
 */
public class StatusResponse
{
	@a_2
	@c_2( "Details" )
	private String details;
	@a_2
	@c_2( "Message" )
	private String message;
	@a_2
	@c_2( "StatusCode" )
	private int statusCode;
	@a_2
	@c_2( "StatusName" )
	private String statusName;

	public String getDetails()
	{
		return this.details;
	}

	public String getMessage()
	{
		return this.message;
	}

	public int getStatusCode()
	{
		return this.statusCode;
	}

	public String getStatusName()
	{
		return this.statusName;
	}

	public void setDetails( final String value )
	{
		this.details = value;
	}

	public void setMessage( final String value )
	{
		this.message = value;
	}

	public void setStatusCode( final int value )
	{
		this.statusCode = value;
	}

	public void setStatusName( final String value )
	{
		this.statusName = value;
	}
}
