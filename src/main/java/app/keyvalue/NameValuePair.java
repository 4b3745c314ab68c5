package app.keyvalue;

import json.Exported;
import json.SerializedName;

/**
 * Name is a String and stays null until set; Value is a primitive int and reads 0 until set.
 */
@SuppressWarnings("unused")
public class NameValuePair {
    @Exported
    @SerializedName("Name")
    private String name;
    @Exported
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
