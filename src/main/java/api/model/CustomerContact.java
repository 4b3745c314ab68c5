package api.model;

import java.io.Serializable;

/**
 * Serializable because TicketGroup holds one; without it, serializing a group with a non-null
 * customer throws NotSerializableException.
 */
public class CustomerContact implements Serializable {
    @I2.a_2 @I2.c_2("Mobile")
    private String mobile;
    @I2.a_2 @I2.c_2("Name")
    private String name;

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public void setMobile(String paramString) {
        this.mobile = paramString;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }
}
