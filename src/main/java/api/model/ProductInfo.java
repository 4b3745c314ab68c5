package api.model;

import java.io.Serializable;

/**
 * Serializable because TicketGroup holds one.
 */
public class ProductInfo implements Serializable {
    /**
     * A plain int with no range check here.
     */
    @I2.a_2 @I2.c_2("CheckinOption")
    private int checkinOption;
    @I2.a_2 @I2.c_2("IdProduct")
    private int idProduct;
    @I2.a_2 @I2.c_2("Name")
    private String name;
    @I2.a_2 @I2.c_2("PosterImage")
    private String posterImage;
    /**
     * posterImage and posterImageData are separate strings; setting one leaves the other
     * unchanged.
     */
    @I2.a_2 @I2.c_2("PosterImageData")
    private String posterImageData;
    @I2.a_2 @I2.c_2("ThumbnailImage")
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

    public void setCheckinOption(int paramInt) {
        this.checkinOption = paramInt;
    }

    public void setIdProduct(int paramInt) {
        this.idProduct = paramInt;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    public void setPosterImage(String paramString) {
        this.posterImage = paramString;
    }

    public void setPosterImageData(String paramString) {
        this.posterImageData = paramString;
    }

    public void setThumbnailImage(String paramString) {
        this.thumbnailImage = paramString;
    }
}
