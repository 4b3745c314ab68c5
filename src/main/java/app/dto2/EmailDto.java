/*
 * Serializable Gson data holder for one email address and its join time, both kept as raw strings
 * and bound to the JSON keys email and joinTime.
 */
package app.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailDto implements Serializable {

  @Expose
  @SerializedName("email")
  private String email;
  @Expose
  @SerializedName("joinTime")
  private String joinTime;

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getJoinTime() {
    return joinTime;
  }

  public void setJoinTime(String joinTime) {
    this.joinTime = joinTime;
  }
}
