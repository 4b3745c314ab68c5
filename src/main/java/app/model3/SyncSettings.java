package app.model3;

import I2.a_2;
import I2.c_2;

public class SyncSettings
{
	/**
	 * This c_2 key is lower camel case, unlike the sibling models.
	 */
	@a_2
	@c_2( "syncTimeZone" )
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
