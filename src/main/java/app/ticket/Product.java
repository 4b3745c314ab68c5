package app.ticket;

import java.io.Serializable;

import json.Exported;
import json.SerializedName;

/**
 * Product summary. PosterImage and ThumbnailImage hold raw strings, not loaded images.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class Product implements Serializable {
    // A primitive int, so an unset id reads 0 rather than null.
    @Exported
    @SerializedName("IdProduct")
    private int idProduct;
    @Exported
    @SerializedName("Name")
    private String name;
    @Exported
    @SerializedName("PosterImage")
    private String posterImage;
    @Exported
    @SerializedName("ThumbnailImage")
    private String thumbnailImage;

    public int getIdProduct() {
        return idProduct;
    }

    public String getName() {
        return name;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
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

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }
}
