/*
 * Maps each action to a fixed numeric code. fromCode scans values() in order and returns null for
 * any unknown code, so callers must handle null.
 */
package com.brivetro.ticketn.diction;

public enum ActionType {
    UpdateMobile(10)
    , TicketRegister(20)
    , SendCancel(30)
    , ReSendMessage(31)
    , DeviceValidation(40)
    , None(99)
    ;

    int code;

    ActionType(int code) {
        this.code = code;
    }

    public static ActionType fromCode(int code) {
        for (ActionType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
