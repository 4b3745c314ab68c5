/*
 * Holds a customer's name and mobile number as Gson reads them from the Name and Mobile keys; both
 * are plain strings with no format check, and either may be null.
 */
package model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer implements Serializable {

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
