/*
 * Holds the Mobile and Name strings of the ticket's Customer key, and both stay null when absent.
 * CustomerInfo has the same shape, but the two types are not interchangeable.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactInfo {

    @Expose
    @SerializedName("Mobile")
    private String mobile;
    @Expose
    @SerializedName("Name")
    private String name;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
