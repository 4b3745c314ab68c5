package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Holds product fields; Strings stay null and ints 0 until their setters run.
 */
public class Product
{
	@a_2
	@c_2( "CheckinOption" )
	private int checkinOption;
	@a_2
	@c_2( "IdProduct" )
	private int idProduct;
	/**
	 * These boolean fields keep their is prefix in the getters, isBeaconInspectable and
	 * isInspectKeyInspectable, but the setters drop it: setBeaconInspectable,
	 * setInspectKeyInspectable.
	 */
	@a_2
	@c_2( "IsBeaconInspectable" )
	private boolean isBeaconInspectable;
	@a_2
	@c_2( "IsInspectKeyInspectable" )
	private boolean isInspectKeyInspectable;
	@a_2
	@c_2( "MainPoster" )
	private String mainPoster;
	@a_2
	@c_2( "Name" )
	private String name;
	@a_2
	@c_2( "PosterImage" )
	private String posterImage;
	/**
	 * PosterImageData is a separate String from PosterImage; setting one leaves the other
	 * untouched.
	 */
	@a_2
	@c_2( "PosterImageData" )
	private String posterImageData;
	@a_2
	@c_2( "ThumbnailImage" )
	private String thumbnailImage;

	public int getCheckinOption()
	{
		return this.checkinOption;
	}

	public int getIdProduct()
	{
		return this.idProduct;
	}

	public String getMainPoster()
	{
		return this.mainPoster;
	}

	public String getName()
	{
		return this.name;
	}

	public String getPosterImage()
	{
		return this.posterImage;
	}
	
	public String getPosterImageData()
	{
		return posterImageData;
	}
	
	public String getThumbnailImage()
	{
		return this.thumbnailImage;
	}
	
	public boolean isBeaconInspectable()
	{
		return this.isBeaconInspectable;
	}
	
	public boolean isInspectKeyInspectable()
	{
		return this.isInspectKeyInspectable;
	}
	
	public void setCheckinOption( final int value )
	{
		this.checkinOption = value;
	}

	public void setIdProduct( final int value )
	{
		this.idProduct = value;
	}

	public void setBeaconInspectable( final boolean value )
	{
		this.isBeaconInspectable = value;
	}

	public void setInspectKeyInspectable( final boolean value )
	{
		this.isInspectKeyInspectable = value;
	}

	public void setMainPoster( final String value )
	{
		this.mainPoster = value;
	}

	public void setName( final String value )
	{
		this.name = value;
	}

	public void setPosterImage( final String value )
	{
		this.posterImage = value;
	}
	
	public void setPosterImageData( final String value )
	{
		this.posterImageData = value;
	}
	
	public void setThumbnailImage( final String value )
	{
		this.thumbnailImage = value;
	}
}
