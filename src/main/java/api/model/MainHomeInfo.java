/*
 * Bundles a tooltip status, a new-notification count, a notice message, a popup and a first page
 * of ticket groups, all filled by Gson from one JSON object. Gson descends into ActionMessage,
 * PopupInfo and TicketGroupPage for the three nested keys, and from those into lists of
 * ActionRequest and TicketGroup.
 */
package api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainHomeInfo {
    @Expose @SerializedName("MainToolTipStatus")
    private int mainToolTipStatus;
    /**
     * An absent key leaves 0, the same as a count of zero sent in the JSON.
     */
    @Expose @SerializedName("NewNotificationCount")
    private int newNotificationCount;
    /**
     * Each nested object is null when its key is absent or JSON null, so results of getNoticeDto,
     * getPopupDto and getTicketGroupBriefPage need null checks.
     */
    @Expose @SerializedName("NoticeDto")
    private ActionMessage noticeDto;
    @Expose @SerializedName("PopupDto")
    private PopupInfo popupDto;
    @Expose @SerializedName("TicketGroupBriefPage")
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

    public void setMainToolTipStatus(int mainToolTipStatus) {
        this.mainToolTipStatus = mainToolTipStatus;
    }

    public void setNewNotificationCount(int newNotificationCount) {
        this.newNotificationCount = newNotificationCount;
    }

    public void setNoticeDto(ActionMessage noticeDto) {
        this.noticeDto = noticeDto;
    }

    public void setPopupDto(PopupInfo popupDto) {
        this.popupDto = popupDto;
    }

    public void setTicketGroupBriefPage(TicketGroupPage ticketGroupBriefPage) {
        this.ticketGroupBriefPage = ticketGroupBriefPage;
    }
}
