/*
 * Gson model for one board or FAQ entry: each @Expose/@SerializedName field binds a capitalized
 * JSON key, and every field has a plain getter and setter. Values are kept as received; IsReply
 * and IsTopPosition stay ints and CreateTime stays a string, with no parsing here. Keys absent
 * from the JSON leave Java defaults, 0 for numbers and null for objects.
 */
package com.brivetro.ticketn.retrofit.pojomodel.boardsfaqs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoardItem {

    /**
     * Typed Object, so Gson decodes whatever JSON value arrives into a generic String, Double,
     * List or Map, and callers must check the runtime type.
     */
    @Expose
    @SerializedName("CreateEmail")
    private Object createEmail;
    @Expose
    @SerializedName("CreateMobile")
    private Object createMobile;
    @Expose
    @SerializedName("CreateName")
    private String createName;
    @Expose
    @SerializedName("CreateTime")
    private String createTime;
    @Expose
    @SerializedName("Contents")
    private String contents;
    /**
     * A long, so identifiers above the int range still decode.
     */
    @Expose
    @SerializedName("IdBoard")
    private long idBoard;
    /**
     * Kept as a raw int rather than a boolean, so any value the server sends, not only 0 or 1,
     * comes through getIsReply unchanged.
     */
    @Expose
    @SerializedName("IsReply")
    private int isReply;
    @Expose
    @SerializedName("IsTopPosition")
    private int isTopPosition;
    @Expose
    @SerializedName("ParentId")
    private long parentId;
    /**
     * Status and StatusName arrive as separate keys; setting one here does not update the other.
     */
    @Expose
    @SerializedName("Status")
    private int status;
    @Expose
    @SerializedName("StatusName")
    private String statusName;
    @Expose
    @SerializedName("SubType")
    private int subType;
    @Expose
    @SerializedName("SubTypeName")
    private String subTypeName;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("ViewCnt")
    private int viewCnt;

    boolean enabled;

    public void setStatus(int status){
        this.status = status;
    }


    public void setStatusName(String statusName){
        this.statusName = statusName;
    }

    public void setSubType(int subType){
        this.subType = subType;
    }

    public void setSubTypeName(String subTypeName){
        this.subTypeName = subTypeName;
    }

    public void setTitle(String title){
        this.title = title;
    }


    public void setViewCnt(int viewCnt){
        this.viewCnt = viewCnt;
    }

    public String getContents() {
        return contents;
    }

    public Object getCreateEmail() {
        return createEmail;
    }

    public Object getCreateMobile() {
        return createMobile;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getIdBoard() {
        return idBoard;
    }

    public int getIsReply() {
        return isReply;
    }

    public int getIsTopPosition() {
        return isTopPosition;
    }

    public long getParentId() {
        return parentId;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getSubType() {
        return subType;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public String getTitle() {
        return title;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCreateEmail(Object createEmail) {
        this.createEmail = createEmail;
    }

    public void setCreateMobile(Object createMobile) {
        this.createMobile = createMobile;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIdBoard(long idBoard) {
        this.idBoard = idBoard;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setIsTopPosition(int isTopPosition) {
        this.isTopPosition = isTopPosition;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
