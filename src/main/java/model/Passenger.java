/*
 * Holds a passenger's name and mobile number, read by Gson from the Name and Mobile keys; same
 * keys and types as Customer, yet an unrelated type.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Passenger implements Serializable {

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("Mobile")
    @Expose
    private String mobile;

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
