package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Two optional String values, main and sub, each null until set.
 */
public class Stamp
{
	@a_2
	@c_2( "StampMain" )
	private String stampMain;
	@a_2
	@c_2( "StampSub" )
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
