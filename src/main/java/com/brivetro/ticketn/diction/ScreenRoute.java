/*
 * Maps app screens and dialog results to numeric codes. The codes have gaps (for example 93, then
 * 901), so a code is not the enum's ordinal. fromCode does a linear search and returns null when
 * nothing matches.
 */
package com.brivetro.ticketn.diction;

public enum ScreenRoute {
    Home(10)
    , TicketView(20)
    , RegisterList(30)
    , RegisterDetail(31)
    , RegisterDetailCancel(32)
    , GiftList(40)
    , GiftDetail(41)
    , GiftSend(42)
    , Setting(50)
    , Account(51)
    , Recertify(52)
    , Identity(53)
    , Survey(54)
    , Notice(60)
    , NoticeDetail(61)
    , Alert(70)
    , AlertDetail(71)
    , OK(90)
    , Cancel(91)
    , Later(93)
    , MainMap(901)
    , MainContents(902)
    ;



    /**
     * Package-private with no getter, so code outside this package can only turn a code into a
     * constant.
     */
    int code;

    ScreenRoute(int code) {
        this.code = code;
    }

    public static ScreenRoute fromCode(int code) {
        for (ScreenRoute type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
