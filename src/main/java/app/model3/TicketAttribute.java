/*
 * Holds one entry of TicketInfo's Layouts list: an int id and an int layout area, plus name, color
 * and value strings, each with a getter and setter.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketAttribute {

    @Expose
    @SerializedName("AttributeColor")
    private String attributeColor;
    @Expose
    @SerializedName("AttributeName")
    private String attributeName;
    @Expose
    @SerializedName("IdAttribute")
    private int idAttribute;
    /**
     * LayoutArea is a bare int whose values are not defined in this class, and an absent key reads
     * 0.
     */
    @Expose
    @SerializedName("LayoutArea")
    private int layoutArea;
    /**
     * Value is held as a string, so callers that need a number must convert it.
     */
    @Expose
    @SerializedName("Value")
    private String value;

    public String getAttributeColor() {
        return attributeColor;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public int getIdAttribute() {
        return idAttribute;
    }

    public int getLayoutArea() {
        return layoutArea;
    }

    public String getValue() {
        return value;
    }

    public void setAttributeColor(String attributeColor) {
        this.attributeColor = attributeColor;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setIdAttribute(int idAttribute) {
        this.idAttribute = idAttribute;
    }

    public void setLayoutArea(int layoutArea) {
        this.layoutArea = layoutArea;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
