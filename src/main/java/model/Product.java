/*
 * Holds a product's id, name and two image references as mapped by Gson from JSON, with plain
 * accessors.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product implements Serializable {

    /**
     * A missing or null IdProduct leaves this at 0.
     */
    @SerializedName("IdProduct")
    @Expose
    private int idProduct;

    @SerializedName("Name")
    @Expose
    private String name;

    /**
     * PosterImage and ThumbnailImage are kept as whatever strings the JSON gives; nothing here
     * loads or checks them.
     */
    @SerializedName("PosterImage")
    @Expose
    private String posterImage;

    @SerializedName("ThumbnailImage")
    @Expose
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
