/*
 * Describes one list row: title, subtitle, a request code and the click handler to attach. The
 * request code is 0 and the other fields are null until their setters run.
 */
package com.brivetro.ticketn.dataclass;

import android.view.View;

public class ListItemData {
    String subtitle;
    String title;
    int requestCode;
    View.OnClickListener clickListener;

    public String getSubtitle() { return subtitle; }
    public String getTitle() { return title; }
    public int getRequestCode() { return requestCode; }
    public View.OnClickListener getClickListener() { return clickListener; }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setTitle(String title) { this.title = title; }
    public void setRequestCode(int requestCode) { this.requestCode = requestCode; }
    /**
     * Stores the listener reference as given. Whoever builds the row decides whether to attach it.
     */
    public void setClickListener(View.OnClickListener listener) { this.clickListener = listener; }
}
