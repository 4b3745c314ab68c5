/*
 * Holds one board post as a plain data object that Gson reads from, or writes to, JSON objects
 * keyed by the capitalized names in each @SerializedName, such as "Title" or "ViewCnt". Every
 * field carries @Expose, so each one still takes part when the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation. The getters and setters only read and write their fields,
 * with no checks or conversion, and a key missing from the JSON leaves its field null or 0.
 */
package app.board.page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoardPost {
  /**
   * This and the next three fields are typed Object, so Gson picks the Java type from the JSON
   * value: a string stays a String, a number becomes a Double under Gson's default settings, an
   * object becomes a map and an array a list. Callers must test the type before casting.
   */
  @Expose
  @SerializedName("Contents")
  private Object contents;
  @Expose
  @SerializedName("CreateEmail")
  private Object createEmail;
  @Expose
  @SerializedName("CreateMobile")
  private Object createMobile;
  @Expose
  @SerializedName("CreateName")
  private Object createName;
  /**
   * Kept as the raw JSON string; nothing here parses it as a time.
   */
  @Expose
  @SerializedName("CreateTime")
  private String createTime;
  @Expose
  @SerializedName("IdBoard")
  private long idBoard;
  /**
   * Like IsTopPosition, this is read as an int, so a JSON true or false can't be read into it, and
   * such input makes Gson's whole parse fail.
   */
  @Expose
  @SerializedName("IsReply")
  private int reply;
  @Expose
  @SerializedName("IsTopPosition")
  private int topPosition;
  @Expose
  @SerializedName("ParentId")
  private long parentId;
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
  private int viewCount;

  public void setSubType(int subType)
  {
    this.subType = subType;
  }

  public void setSubTypeName(String subTypeName)
  {
    this.subTypeName = subTypeName;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setViewCount(int viewCount)
  {
    this.viewCount = viewCount;
  }

  public Object getContents()
  {
    return this.contents;
  }

  public Object getCreateEmail()
  {
    return this.createEmail;
  }

  public Object getCreateMobile()
  {
    return this.createMobile;
  }

  public Object getCreateName()
  {
    return this.createName;
  }

  public String getCreateTime()
  {
    return this.createTime;
  }

  public long getIdBoard()
  {
    return this.idBoard;
  }

  public int getReply()
  {
    return this.reply;
  }

  public int getTopPosition()
  {
    return this.topPosition;
  }

  public long getParentId()
  {
    return this.parentId;
  }

  public int getStatus()
  {
    return this.status;
  }

  public String getStatusName()
  {
    return this.statusName;
  }

  public int getSubType()
  {
    return this.subType;
  }

  public String getSubTypeName()
  {
    return this.subTypeName;
  }

  public String getTitle()
  {
    return this.title;
  }

  public int getViewCount()
  {
    return this.viewCount;
  }

  public void setContents(Object contents)
  {
    this.contents = contents;
  }

  public void setCreateEmail(Object createEmail)
  {
    this.createEmail = createEmail;
  }

  public void setCreateMobile(Object createMobile)
  {
    this.createMobile = createMobile;
  }

  public void setCreateName(Object createName)
  {
    this.createName = createName;
  }

  public void setCreateTime(String createTime)
  {
    this.createTime = createTime;
  }

  public void setIdBoard(long idBoard)
  {
    this.idBoard = idBoard;
  }

  public void setReply(int reply)
  {
    this.reply = reply;
  }

  public void setTopPosition(int topPosition)
  {
    this.topPosition = topPosition;
  }

  public void setParentId(long parentId)
  {
    this.parentId = parentId;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public void setStatusName(String statusName)
  {
    this.statusName = statusName;
  }
}
