/*
 * Gson model of one booking choice: a label with numeric action and sub-action types, which stay 0
 * when their keys are absent.
 */
package booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingItem {
    @SerializedName("Label")
    @Expose
    private String label;

    @SerializedName("ActionType")
    @Expose
    private int actionType;

    @SerializedName("SubActionType")
    @Expose
    private int subActionType;

    public String getLabel() {
        return label;
    }

    public int getActionType() {
        return actionType;
    }

    public int getSubActionType() {
        return subActionType;
    }
}
