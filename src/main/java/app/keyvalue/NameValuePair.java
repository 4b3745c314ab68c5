/*
 * Pairs a string name with an int value, bound by Gson to the "Name" and "Value" keys; an absent
 * "Name" leaves null and an absent "Value" leaves 0.
 */
package app.keyvalue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class NameValuePair {
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Value")
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
