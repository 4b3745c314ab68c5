package app.ticket;

import java.io.Serializable;

import json.Exported;
import json.SerializedName;

/**
 * Uses the same Name and Mobile keys as OrderCustomer, but is a separate type. A change to one
 * does not carry over to the other.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class Customer implements Serializable {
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
