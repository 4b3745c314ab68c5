/*
 * Holds one contact's name, phone, address and detail address as strings, each null until set.
 */
package com.brivetro.ticketn.dataclass;

public class ContactInfo {
    /**
     * The fields are package-private, so classes in this package can also read them without the
     * getters.
     */
    String name;
    String phone;
    String address;
    String detailAddress;

    public String getAddress() {return address;}
    public String getDetailAddress() {return detailAddress;}
    public String getPhone() {return phone;}
    public String getName() {return name;}

    public void setAddress(String address) {this.address = address;}
    public void setDetailAddress(String detailAddress) {this.detailAddress = detailAddress;}
    public void setPhone(String phone) {this.phone = phone;}
    public void setName(String name) {this.name = name;}
}
