/*
 * Gson data holder pairing a message text with a list of EmailDto entries, bound to the
 * capitalized JSON keys Message and EmailsDto.
 */
package app.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageDto {

  @Expose
  @SerializedName("Message")
  private String message;
  /**
   * Stays null, not empty, when the JSON lacks EmailsDto or the setter is never called, so callers
   * must check for null.
   */
  @Expose
  @SerializedName("EmailsDto")
  private List<EmailDto> emailsDto = null;

  public List<EmailDto> getEmailsDto() {
    return emailsDto;
  }

  public void setEmailsDto(List<EmailDto> emailsDto) {
    this.emailsDto = emailsDto;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
