/*
 * Gson-mapped status reply holding a numeric code, its name, a message and details, with plain
 * accessors and no interpretation of the code.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse
{
	@Expose
	@SerializedName( "Details" )
	private String details;
	@Expose
	@SerializedName( "Message" )
	private String message;
	/**
	 * Left at 0 when the JSON has no StatusCode key, so a 0 here cannot be told apart from a
	 * missing code.
	 */
	@Expose
	@SerializedName( "StatusCode" )
	private int statusCode;
	@Expose
	@SerializedName( "StatusName" )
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
