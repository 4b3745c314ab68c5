package app.model3;

import I2.a_2;
import I2.c_2;

/**
 * Plain holder. idAttribute and layoutArea read 0 when unset, and strings stay null.
 */
public class TicketAttribute {

    @a_2
    @c_2("AttributeColor")
    private String attributeColor;
    @a_2
    @c_2("AttributeName")
    private String attributeName;
    @a_2
    @c_2("IdAttribute")
    private int idAttribute;
    /**
     * Kept as given with no range check. value is plain text with no parsing here.
     */
    @a_2
    @c_2("LayoutArea")
    private int layoutArea;
    @a_2
    @c_2("Value")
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
