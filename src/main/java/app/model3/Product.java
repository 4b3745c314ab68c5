/*
 * Gson-mapped product record holding a numeric id, a check-in option, two inspection flags, a name
 * and four image-related strings. The getters and setters copy fields one to one, and getType is a
 * second read of the check-in option.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product
{
	/**
	 * getType also returns this field, so the two getters always agree, and setCheckinOption
	 * changes what both of them return.
	 */
	@Expose
	@SerializedName( "CheckinOption" )
	private int checkinOption;
	@Expose
	@SerializedName( "IdProduct" )
	private int idProduct;
	/**
	 * Gson reads and writes these through the fields, so the JSON keys keep the Is prefix. The
	 * accessors are isBeaconInspectable and setBeaconInspectable, with no Is in the setter name.
	 */
	@Expose
	@SerializedName( "IsBeaconInspectable" )
	private boolean isBeaconInspectable;
	@Expose
	@SerializedName( "IsInspectKeyInspectable" )
	private boolean isInspectKeyInspectable;
	/**
	 * The four String fields stay null when their keys are absent; nothing here supplies a default
	 * or checks the format.
	 */
	@Expose
	@SerializedName( "MainPoster" )
	private String mainPoster;
	@Expose
	@SerializedName( "Name" )
	private String name;
	@Expose
	@SerializedName( "PosterImage" )
	private String posterImage;
	@Expose
	@SerializedName( "PosterImageData" )
	private String posterImageData;
	@Expose
	@SerializedName( "ThumbnailImage" )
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
	
	/**
	 * The CheckinOption value under the name the ticket views call.
	 */
	public int getType()
	{
		return this.checkinOption;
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
