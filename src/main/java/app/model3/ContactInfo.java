package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Same keys as CustomerInfo but a separate type. TicketInfo uses it for Customer.
 */
public class ContactInfo {

    @a_2
    @c_2("Mobile")
    private String mobile;
    @a_2
    @c_2("Name")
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
