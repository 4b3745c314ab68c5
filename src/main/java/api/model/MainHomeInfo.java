package api.model;

/**
 * Every nested object stays null until set, so callers must null-check noticeDto, popupDto and
 * ticketGroupBriefPage. Unlike the TicketGroup items its page holds, this class is not
 * Serializable.
 */
public class MainHomeInfo {
    @I2.a_2 @I2.c_2("MainToolTipStatus")
    private int mainToolTipStatus;
    @I2.a_2 @I2.c_2("NewNotificationCount")
    private int newNotificationCount;
    @I2.a_2 @I2.c_2("NoticeDto")
    private ActionMessage noticeDto;
    @I2.a_2 @I2.c_2("PopupDto")
    private PopupInfo popupDto;
    @I2.a_2 @I2.c_2("TicketGroupBriefPage")
    private TicketGroupPage ticketGroupBriefPage;

    public int getMainToolTipStatus() {
        return this.mainToolTipStatus;
    }

    public int getNewNotificationCount() {
        return this.newNotificationCount;
    }

    public ActionMessage getNoticeDto() {
        return this.noticeDto;
    }

    public PopupInfo getPopupDto() {
        return this.popupDto;
    }

    public TicketGroupPage getTicketGroupBriefPage() {
        return this.ticketGroupBriefPage;
    }

    public void setMainToolTipStatus(int paramInt) {
        this.mainToolTipStatus = paramInt;
    }

    public void setNewNotificationCount(int paramInt) {
        this.newNotificationCount = paramInt;
    }

    public void setNoticeDto(ActionMessage paramActionMessage) {
        this.noticeDto = paramActionMessage;
    }

    public void setPopupDto(PopupInfo paramPopupInfo) {
        this.popupDto = paramPopupInfo;
    }

    public void setTicketGroupBriefPage(TicketGroupPage paramTicketGroupPage) {
        this.ticketGroupBriefPage = paramTicketGroupPage;
    }
}
