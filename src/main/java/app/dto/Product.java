/*
 * Gson-mapped product record with an id, a name and three image strings, kept exactly as received
 * with no checks or conversion.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

	/**
	 * Read from the JSON key IdProduct, and 0 when that key is absent.
	 */
	@Expose
	@SerializedName("IdProduct")
	private int productId;
	@Expose
	@SerializedName("Name")
	private String name;
	/**
	 * The poster and thumbnail strings are stored unparsed and are null when their keys are
	 * missing.
	 */
	@Expose
	@SerializedName("PosterImage1")
	private String posterImage1;
	@Expose
	@SerializedName("PosterImage2")
	private String posterImage2;
	@Expose
	@SerializedName("ThumbnailImage")
	private String thumbnailImage;

	public int getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getPosterImage1() {
		return posterImage1;
	}

	public String getPosterImage2() {
		return posterImage2;
	}

	public String getThumbnailImage() {
		return thumbnailImage;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosterImage1(String posterImage1) {
		this.posterImage1 = posterImage1;
	}

	public void setPosterImage2(String posterImage2) {
		this.posterImage2 = posterImage2;
	}

	public void setThumbnailImage(String thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}

}
