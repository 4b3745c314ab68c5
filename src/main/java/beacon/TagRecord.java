/*
 * Gson model of one beacon tag, with setters so code can fill a record itself; every field maps to
 * a PascalCase JSON key.
 */
package beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One beacon tag kept on the device until it is sent.
 */
public class TagRecord {
    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("TicketNo")
    @Expose
    private String ticketNo;

    @SerializedName("BeaconUuid")
    @Expose
    private String beaconUuid;

    @SerializedName("TagType")
    @Expose
    private String tagType;

    /**
     * The tag time is a plain string, and no format is enforced.
     */
    @SerializedName("TagTime")
    @Expose
    private String tagTime;

    /**
     * This field has no setter, so it only gets a value when Gson reads one; a record built
     * through the setters keeps null here.
     */
    @SerializedName("SendServerYn")
    @Expose
    private String sendServerYn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getBeaconUuid() {
        return beaconUuid;
    }

    public void setBeaconUuid(String beaconUuid) {
        this.beaconUuid = beaconUuid;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTagTime() {
        return tagTime;
    }

    public void setTagTime(String tagTime) {
        this.tagTime = tagTime;
    }

    public String getSendServerYn() {
        return sendServerYn;
    }
}
