/*
 * Describes a product by its int id, its name and two image references, bound to the capitalized
 * keys. TradeGroup holds this type, while Ticket imports a Product of the same name from the model
 * package. The getters return exactly what was parsed or set.
 */
package app.ticket;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Product implements Serializable {
    @Expose
    @SerializedName("IdProduct")
    private int idProduct;
    @Expose
    @SerializedName("Name")
    private String name;
    // Both image fields are stored as the strings received; this class neither loads nor validates
    // them.
    @Expose
    @SerializedName("PosterImage")
    private String posterImage;
    @Expose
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
