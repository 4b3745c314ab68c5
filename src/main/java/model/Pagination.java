/*
 * Gson model of a page count; a reply without TotalPages reads as 0.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pagination {
    @SerializedName("TotalPages")
    @Expose
    private int totalPages;

    public int getTotalPages() {
        return totalPages;
    }
}
