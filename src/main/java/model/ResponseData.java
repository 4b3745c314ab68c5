/*
 * Gson target for a paged reply: the JSON keys Items and Pagination fill the two fields, and each
 * stays null when its key is absent.
 */
package model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseData {
    @SerializedName("Items")
    @Expose
    private List<ResponseItem> items;

    @SerializedName("Pagination")
    @Expose
    private Pagination pagination;

    public List<ResponseItem> getItems() {
        return items;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
