/*
 * Holds a product's id, name, check-in option and three image fields, filled by Gson from JSON and
 * kept Serializable so that a TicketGroup referring to it can be Java-serialized.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductInfo implements Serializable {
    /**
     * An absent CheckinOption or IdProduct key leaves 0, which cannot be told apart from a 0 sent
     * in the JSON.
     */
    @Expose @SerializedName("CheckinOption")
    private int checkinOption;
    @Expose @SerializedName("IdProduct")
    private int idProduct;
    @Expose @SerializedName("Name")
    private String name;
    /**
     * All three image fields are plain Strings; the class neither loads nor decodes them, and each
     * is null when its key is missing.
     */
    @Expose @SerializedName("PosterImage")
    private String posterImage;
    @Expose @SerializedName("PosterImageData")
    private String posterImageData;
    @Expose @SerializedName("ThumbnailImage")
    private String thumbnailImage;

    public int getCheckinOption() {
        return this.checkinOption;
    }

    public int getIdProduct() {
        return this.idProduct;
    }

    public String getName() {
        return this.name;
    }

    public String getPosterImage() {
        return this.posterImage;
    }

    public String getPosterImageData() {
        return this.posterImageData;
    }

    public String getThumbnailImage() {
        return this.thumbnailImage;
    }

    public void setCheckinOption(int checkinOption) {
        this.checkinOption = checkinOption;
    }

    public void setIdProduct(int idProduct) {
        this.idProduct = idProduct;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public void setPosterImageData(String posterImageData) {
        this.posterImageData = posterImageData;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }
}
