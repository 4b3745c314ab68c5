/*
 * Gson wrapper pairing a page's ResponseData with a BannerInfo and a NoticeInfo. Each nested
 * object is null when its key is absent, so callers check before reading it.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of the registration list, with its banner and notice.
 */
public class BannerEntry {
    @SerializedName("Data")
    @Expose
    private ResponseData data;

    @SerializedName("Banner")
    @Expose
    private BannerInfo banner;

    @SerializedName("Notice")
    @Expose
    private NoticeInfo notice;

    public ResponseData getData() {
        return data;
    }

    public BannerInfo getBanner() {
        return banner;
    }

    public NoticeInfo getNotice() {
        return notice;
    }
}
