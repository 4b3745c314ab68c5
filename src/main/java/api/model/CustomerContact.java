/*
 * Holds a customer's name and mobile number as mapped from JSON by Gson; it is Serializable
 * because TicketGroup, which is Serializable, holds one in a field.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerContact implements Serializable {
    @Expose @SerializedName("Mobile")
    private String mobile;
    @Expose @SerializedName("Name")
    private String name;

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
