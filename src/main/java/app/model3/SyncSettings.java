package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncSettings
{
	/**
	 * This SerializedName key is lower camel case, unlike the sibling models.
	 */
	@Expose
	@SerializedName( "syncTimeZone" )
	private String syncTimeZone;

	public String getSyncTimeZone()
	{
		return this.syncTimeZone;
	}

	public void setSyncTimeZone( final String value )
	{
		this.syncTimeZone = value;
	}

}
