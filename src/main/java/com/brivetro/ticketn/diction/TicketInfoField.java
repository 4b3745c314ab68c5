/*
 * Names the ticket detail fields by numeric code. Custom is 99 and Clock is 101, so codes are not
 * contiguous. fromCode returns the first constant with a matching code, or null.
 */
package com.brivetro.ticketn.diction;

public enum TicketInfoField {
    ProductName(1)
    , VenueName(2)
    , ShowtimeName(3)
    , OpeningTime(4)
    , SeatInfo(5)
    , SeatClass(6)
    , SeatNo(7)
    , BunchInfo(8)
    , BunchNotice(9)
    , ProvenanceInfo(10)
    , DiscountName(11)
    , StatusName(12)
    , StatusMessage(13)
    , Custom(99)

    , Clock(101)
    ;

    int code;

    TicketInfoField(int code) {
        this.code = code;
    }

    public static TicketInfoField fromCode(int code) {
        for (TicketInfoField type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
