package app.ticket;

import java.io.Serializable;

import json.Exported;
import json.SerializedName;

/**
 * Same Name and Mobile keys as Customer, in a separate type. Both strings are null until set.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class OrderCustomer implements Serializable {
    @Exported
    @SerializedName("Name")
    private String name;
    @Exported
    @SerializedName("Mobile")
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
