/*
 * Holds one alert record as Gson reads it from JSON, with each field bound to a capitalized key
 * through @SerializedName. Gson sets the private fields directly by reflection, so the setters
 * serve only code that builds or edits an item by hand. The getters return the stored values
 * unchanged. PagedResult carries a list of these in its Items field.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import dto.TicketStatus;

public class AlertItem {

    @Expose
    @SerializedName("IdCustomerAlert")
    private long idCustomerAlert;
    @Expose
    @SerializedName("ActionCategory")
    private int actionCategory;
    @Expose
    @SerializedName("ActionCategoryName")
    private String actionCategoryName;
    @Expose
    @SerializedName("Message")
    private String message;
    /**
     * Whatever string the JSON holds is kept as is; no URL or format check is made.
     */
    @Expose
    @SerializedName("ThumbnailImage")
    private String thumbnailImage;
    @Expose
    @SerializedName("LinkUrl")
    private String linkUrl;
    /**
     * This is the raw timestamp text from JSON, and nothing here parses it, so callers must handle
     * its format themselves.
     */
    @Expose
    @SerializedName("CreateTime")
    private String createTime;
    @Expose
    @SerializedName("CheckTime")
    private String checkTime;
    /**
     * The nested DetailButtonDto object is deserialized into TicketStatus. It stays null when the
     * key is absent or null.
     */
    @Expose
    @SerializedName("DetailButtonDto")
    private TicketStatus detailButtonDto;

    public int getActionCategory() {
        return actionCategory;
    }
    public String getActionCategoryName() {
        return actionCategoryName;
    }
    public String getCheckTime() {
        return checkTime;
    }
    public String getCreateTime() {
        return createTime;
    }
    public TicketStatus getDetailButtonDto() {
        return detailButtonDto;
    }
    public long getIdCustomerAlert() {
        return idCustomerAlert;
    }
    public String getLinkUrl() {
        return linkUrl;
    }
    public String getMessage() {
        return message;
    }
    public String getThumbnailImage() {
        return thumbnailImage;
    }
    public void setActionCategory(int actionCategory) {
        this.actionCategory = actionCategory;
    }
    public void setActionCategoryName(String actionCategoryName) {
        this.actionCategoryName = actionCategoryName;
    }
    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setDetailButtonDto(TicketStatus detailButtonDto) {
        this.detailButtonDto = detailButtonDto;
    }
    public void setIdCustomerAlert(long idCustomerAlert) {
        this.idCustomerAlert = idCustomerAlert;
    }
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }
}
