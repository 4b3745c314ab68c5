/*
 * Gson-mapped pair of stamp strings, main and sub, bound to the JSON keys StampMain and StampSub;
 * either one stays null when its key is absent.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stamp
{
	@Expose
	@SerializedName( "StampMain" )
	private String stampMain;
	@Expose
	@SerializedName( "StampSub" )
	private String stampSub;

	public String getStampMain()
	{
		return this.stampMain;
	}

	public String getStampSub()
	{
		return this.stampSub;
	}

	public void setStampMain( final String value )
	{
		this.stampMain = value;
	}

	public void setStampSub( final String value )
	{
		this.stampSub = value;
	}
}
