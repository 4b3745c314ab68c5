/*
 * Gson result of a gift-send check: a success flag and a message. A reply without IsSuccess leaves
 * success false.
 */
package giftvalidation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftSendValidation {
    @SerializedName("IsSuccess")
    @Expose
    private boolean success;

    @SerializedName("Message")
    @Expose
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
