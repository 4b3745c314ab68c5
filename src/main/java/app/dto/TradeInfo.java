/*
 * Gson-mapped trade entry with its id, display and gift flags, title, status and expiry messages,
 * a sort time, a TicketStatus button and the nested Product. Nested objects are bound through
 * their own @SerializedName fields.
 */
package app.dto;

import dto.TicketStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TradeInfo {

	/**
	 * Read as a long from IdTrade, so ids beyond the int range still fit.
	 */
	@Expose
	@SerializedName("IdTrade")
	private long tradeId;
	@Expose
	@SerializedName("TitleMessage")
	private String titleMessage;
	/**
	 * The JSON keys carry an Is prefix that the field names drop; the getters are isActiveDisplay
	 * and isSendGift.
	 */
	@Expose
	@SerializedName("IsActiveDisplay")
	private boolean activeDisplay;
	@Expose
	@SerializedName("IsSendGift")
	private boolean sendGift;
	@Expose
	@SerializedName("StatusMessage")
	private String statusMessage;
	@Expose
	@SerializedName("ExpireMessage")
	private String expireMessage;
	/**
	 * Filled from the DetailButtonDto key with a TicketStatus from the dto package, not app.dto.
	 */
	@Expose
	@SerializedName("DetailButtonDto")
	private TicketStatus detailButton;
	/**
	 * Kept as the raw string; no date parsing happens here, so any ordering by it is up to the
	 * caller.
	 */
	@Expose
	@SerializedName("SortTime")
	private String sortTime;
	@Expose
	@SerializedName("Product")
	private Product product;

	public TicketStatus getDetailButton() {
		return detailButton;
	}

	public String getExpireMessage() {
		return expireMessage;
	}

	public long getTradeId() {
		return tradeId;
	}

	public Product getProduct() {
		return product;
	}

	public String getSortTime() {
		return sortTime;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getTitleMessage() {
		return titleMessage;
	}

	public boolean isActiveDisplay() {
		return activeDisplay;
	}

	public boolean isSendGift() {
		return sendGift;
	}

	public void setDetailButton(TicketStatus detailButton) {
		this.detailButton = detailButton;
	}

	public void setExpireMessage(String expireMessage) {
		this.expireMessage = expireMessage;
	}

	public void setTradeId(long tradeId) {
		this.tradeId = tradeId;
	}

	public void setActiveDisplay(boolean activeDisplay) {
		this.activeDisplay = activeDisplay;
	}

	public void setSendGift(boolean sendGift) {
		this.sendGift = sendGift;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void setSortTime(String sortTime) {
		this.sortTime = sortTime;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public void setTitleMessage(String titleMessage) {
		this.titleMessage = titleMessage;
	}

}
