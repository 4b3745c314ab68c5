/*
 * Builds one ticket card from a TicketInfo. The constructor inflates the card layout, finds its
 * child views, and fills texts, colors and visibility from the ticket's status and its
 * TicketAttribute list. It loads the poster through Glide and starts a one-second Timer that keeps
 * an HH:mm clock label current. Two buttons flip between the capture face and the notice face, and
 * the isAnimating flag keeps a second flip from starting while one is running. saveTicketImage
 * renders the capture face to a PNG, and attaching to or detaching from a window starts or stops
 * the clock timer.
 */
package com.brivetro.ticketn.activity.ticket;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.TicketDetailSheet;
import com.brivetro.ticketn.core.widget.PasswordInputSheet;
import com.brivetro.ticketn.util.ValidationRequester;
import com.brivetro.ticketn.view.RotationTextView;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;
import com.ssomai.android.scalablelayout.ScalableLayout;

import app.model3.TicketInfo;
import app.model3.TicketAttribute;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Card view built entirely in its constructor; the context is cast to TicketViewActivity by the
 * reservation callback and by updateClock, so that is the context it must be created with.
 */
public class TicketCardView
        extends TicketView
{
  public TicketInfo ticket;
  private Context activity;
  /**
   * Set by a notice or close click and cleared only when the show half of a flip ends; clicks
   * arriving while it is true are ignored.
   */
  private boolean isAnimating = false;
  /**
   * Chooses whether the poster comes from a file in the cache directory or from the product's
   * poster URL.
   */
  private boolean useCachedImage = false;
  /**
   * Set to null on detach; onAttachedToWindow makes a new timer only when this is null, so at most
   * one timer is kept in this field.
   */
  private Timer clockTimer = new Timer();
  /**
   * Bitmap size used by saveTicketImage; these defaults apply until the first layout pass replaces
   * them with the measured size of the capture area.
   */
  private int captureWidth = 342, captureHeight = 470;
  private ScalableLayout cardLayout;
  private ScalableLayout noticeLayout;
  private ScalableLayout captureLayout;
  private ScalableLayout presaleLayout;
  private ScalableLayout headerLayout;
  private ScalableLayout footerLayout;
  private ScalableLayout entryLayout;
  private ScalableLayout accentLayout;
  private ScalableLayout stampLayout;
  private TextView ticketNumberText;
  private TextView noticeButton;
  private TextView stampText;
  private TextView entryText;
  private TextView nameText;
  private TextView marqueeText;
  private TextView statusTitle;
  private TextView statusMessage;
  private TextView seatText;
  private TextView gateText;
  private TextView trainText;
  private TextView timeText;
  private TextView clockText;
  private TextView closeButton;
  private ImageView presaleBadge;
  private ImageView presaleImage;
  private ImageView ticketImage;
  private View ringView;
  private RotationTextView rotatedText;
  
  public TicketCardView(Context context, TicketInfo ticket, boolean useCachedUrl)
  {
    super(context);
    activity = context;
    this.ticket = ticket;
    useCachedImage = useCachedUrl;
    
    // Inflated without a parent, so the root's own layout_* attributes are not applied; it is then
    // added as the only child created here.
    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_ticket_card, null);
    this.addView(layout);
    
    // findViewById searches this view's hierarchy, so the lookups work only because the inflated
    // layout was added on the line above.
    statusTitle = (TextView) findViewById(R.id.tv_status_title);
    statusMessage = (TextView) findViewById(R.id.tv_status_message);
    
    cardLayout = (ScalableLayout) findViewById(R.id.sl_card_view);
    captureLayout = (ScalableLayout) findViewById(R.id.sl_capture_area);
    presaleBadge = (ImageView) findViewById(R.id.iv_presale_badge);
    presaleLayout = (ScalableLayout) findViewById(R.id.sl_presale_area);
    presaleImage = (ImageView) findViewById(R.id.iv_presale_image);
    headerLayout = (ScalableLayout) findViewById(R.id.sl_header_layout);
    rotatedText = (RotationTextView) findViewById(R.id.tv_rotated_text);
    ringView = (View) findViewById(R.id.v_ring);
    ticketImage = (ImageView) findViewById(R.id.iv_ticket_image);
    footerLayout = (ScalableLayout) findViewById(R.id.sl_footer_layout);
    seatText = (TextView) findViewById(R.id.tv_seat_number);
    gateText = (TextView) findViewById(R.id.tv_gate_number);
    trainText = (TextView) findViewById(R.id.tv_train_number);
    timeText = (TextView) findViewById(R.id.tv_time);
    nameText = (TextView) findViewById(R.id.tv_name);
    marqueeText = (TextView) findViewById(R.id.tv_marquee_text);
    stampLayout = (ScalableLayout) findViewById(R.id.sl_stamp_layout);
    stampText = (TextView) findViewById(R.id.tv_stamp_text);
    entryLayout = (ScalableLayout) findViewById(R.id.sl_entry_layout);
    entryText = (TextView) findViewById(R.id.tv_entry_text);
    clockText = (TextView) findViewById(R.id.tv_clock);
    noticeLayout = (ScalableLayout) findViewById(R.id.sl_notice_area);
    accentLayout = (ScalableLayout) findViewById(R.id.sl_accent_layout);
    noticeButton = (TextView) findViewById(R.id.tv_notice_button);
    ticketNumberText = (TextView) findViewById(R.id.tv_ticket_number);
    closeButton = (TextView) findViewById(R.id.tv_close_button);
    
    // The localized text gets a blank line before and after it inside the stamp box.
    stampText.setText("\n" + getLocalizedText("102003050", "입\n장\n완\n료") + "\n");
    
    applyTextFont(stampText, "B");
    // The stamp box sizes itself to its text, and both views are asked to lay out again so that
    // size is used.
    stampLayout.setTextView_WrapContent(stampText, ScalableLayout.TextView_WrapContent_Direction.Bottom, true, true);
    stampLayout.requestLayout();
    stampText.requestLayout();
    
    // 유의사항 버튼
    TextView btnNotice = (TextView) findViewById(R.id.tv_open_notice_button);
    btnNotice.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Does nothing if a flip is running or the notice face is already showing, so repeated
        // taps cannot start a second flip.
        if (isAnimating || noticeLayout.getVisibility() == View.VISIBLE) return;
        isAnimating = true;
        // The notice face becomes the front and flips in, and the capture face flips out and is
        // hidden when the animation ends.
        flipLayouts(noticeLayout, captureLayout);
      }
    });
    btnNotice.setText(getLocalizedText("102003003","유의사항"));
    applyTextFont(btnNotice, "R");
    
    // 예매정보 버튼
    TextView btnReservation = (TextView) findViewById(R.id.tv_reservation_button);
    btnReservation.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Three steps are chained here: the detail sheet's click opens the password sheet, and
        // that sheet's click calls admitTestTicket on the activity.
        TicketDetailSheet.show(getContext(), TicketCardView.this.ticket, new OnClickListener() {
          @Override
          public void onClick(View v) {
            PasswordInputSheet.showPasswordSheet(getContext(), TicketCardView.this.ticket, new OnClickListener() {
              @Override
              public void onClick(View v) {
                ((TicketViewActivity) activity).admitTestTicket();
              }
            });
          }
        });
      }
    });
    btnReservation.setText(getLocalizedText("102003004","예매정보"));
    applyTextFont(btnReservation, "R");
    
    // 닫기 버튼
    closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Unlike the notice button, this checks only the animation flag and not which face is
        // visible.
        if (isAnimating) return;
        isAnimating = true;
        flipLayouts(captureLayout, noticeLayout);
      }
    });
    
    // Starts with the capture face showing, which is the state the notice button's guard expects.
    captureLayout.setVisibility(View.VISIBLE);
    noticeLayout.setVisibility(View.GONE);
    
    // Code 1 shows only a message. Codes 21 and 22 show a tag-time message with the stamp, entry
    // and clock. Code 23 shows a title and message with entry and clock but no stamp. Any other
    // code clears both texts and hides all three areas.
    if (ticket.getStatusInfo().getStatusCode() == 1)
    {
      statusTitle.setText("");
      statusMessage.setText(getLocalizedText("102003001","공연 당일 휴대폰 태그 후 입장하세요."));
      stampLayout.setVisibility(View.GONE);
      entryLayout.setVisibility(View.GONE);
      clockText.setVisibility(View.GONE);
    }
    else if (ticket.getStatusInfo().getStatusCode() == 21 || ticket.getStatusInfo().getStatusCode() == 22)
    {
      statusTitle.setText("");
      String aTime = ticket.getTagTime();
      // Tag times of 12 or more characters are reformatted and any extra characters are dropped,
      // e.g. "123456789012" becomes "1234.56.78 90:12". Shorter values are shown as they are.
      if (aTime.length() >= 12)
      {
        aTime = aTime.substring(0, 4) + "." + aTime.substring(4, 6) + "." + aTime.substring(6, 8) + " " + aTime.substring(8, 10) + ":" + aTime.substring(10, 12);
      }
      // A send-server flag of "1" picks one localized suffix, and any other value, including null,
      // picks the other.
      String stamp = ("1".equals(ticket.getSendServerYn())) ? aTime + " " + getLocalizedText("102003020","입장완료") : aTime + " " + getLocalizedText("102003018","입장");
      statusMessage.setText(stamp);
      stampLayout.setVisibility(View.VISIBLE);
      entryLayout.setVisibility(View.VISIBLE);
      clockText.setVisibility(View.VISIBLE);
    }
    else if (ticket.getStatusInfo().getStatusCode() == 23)
    {
      statusTitle.setText(getLocalizedText("102003019","입장대기중"));
      statusMessage.setText(getLocalizedText("102003022","대기중 블루투스를 끄지말고 휴대폰 윗부분을 태그 후 입장하세요."));
      stampLayout.setVisibility(View.GONE);
      entryLayout.setVisibility(View.VISIBLE);
      clockText.setVisibility(View.VISIBLE);
    }
    else
    {
      statusTitle.setText("");
      statusMessage.setText("");
      stampLayout.setVisibility(View.GONE);
      entryLayout.setVisibility(View.GONE);
      clockText.setVisibility(View.GONE);
    }
    
    applyTextFont(statusTitle, "R");
    applyTextFont(statusMessage, "R");
    
    // The cached poster is a file in the cache directory named by getPosterImageData. It loads
    // only if that file exists, and any failure leaves the image empty.
    if (useCachedImage)
    {
      if (new File(context.getCacheDir().getAbsolutePath() + File.separator + ticket.getProduct().getPosterImageData()).exists()) {
        try
        {
          Drawable d = Drawable.createFromPath(context.getCacheDir().getAbsolutePath() + File.separator + ticket.getProduct().getPosterImageData());
          // Glide takes the radii in the order top-left, top-right, bottom-right, bottom-left, so
          // only the bottom-right corner gets the larger 26 px curve.
          GranularRoundedCorners transform = new GranularRoundedCorners(10f, 10, 26f, 10);
          // Glide is given the application context, so the load is not tied to the activity's
          // lifecycle.
          Glide.with(TLApplication.getAppContext()).load(d).apply(RequestOptions.bitmapTransform(transform)).into(ticketImage);
        } catch (Exception ignored) {
        }
      }
    }
    else
    {
      GranularRoundedCorners transform = new GranularRoundedCorners(10f, 10, 26f, 10);
      Glide.with(TLApplication.getAppContext()).load(ticket.getProduct().getPosterImage()).apply(RequestOptions.bitmapTransform(transform)).into(ticketImage);
    }
    
    // These start empty so the marquee text can still be joined when attribute 7 or 8 is missing.
    SpannableString presaleString = new SpannableString("");
    SpannableString ticketNumberString = new SpannableString("");
    
    try
    {
      // Shown only when flag bit 7 is clear and the order type is 2
      boolean isPresale = (ticket.getShowtime().getTicketViewType() & (1 << 7)) == 0 && ticket.getOrder().getOrderSaleOption() == 2;
      
      // If the animated asset fails to load, only the image area hides and the badge stays
      // visible.
      if (isPresale)
      {
        presaleBadge.setVisibility(View.VISIBLE);
        try
        {
          AssetStreamLoader loader = new AssetStreamLoader(context, "presale.png");
          APNGDrawable pngDrawable = new APNGDrawable(loader);
          presaleImage.setImageDrawable(pngDrawable);
          presaleLayout.setVisibility(View.VISIBLE);
        }
        catch (Exception error)
        {
          presaleLayout.setVisibility(View.GONE);
        }
      }
      else
      {
        presaleBadge.setVisibility(View.GONE);
        presaleLayout.setVisibility(View.GONE);
      }
    }
    catch (Exception ignored)
    {
      presaleBadge.setVisibility(View.GONE);
      presaleLayout.setVisibility(View.GONE);
    }
    
    String round = "";
    String seatNumber = "";
    // Each attribute is matched by id 1 to 10, and any other id is skipped. A later entry with the
    // same id overwrites an earlier one, and a null color falls back to white.
    for (TicketAttribute element : ticket.getLayouts())
    {
      String color = element.getAttributeColor();
      if (color == null) color = "#FFFFFF";
      
      switch (element.getIdAttribute())
      {
        case 1:
          rotatedText.setText(element.getValue());
          rotatedText.setTextColor(Color.parseColor(color));
          break;
        // Id 5 colors the train text, the notice button and the stamp and entry backgrounds, which
        // must be GradientDrawables for the casts to work.
        case 2:
          nameText.setText(element.getValue());
          nameText.setTextColor(Color.parseColor(color));
          break;
        case 3:
          seatText.setText(element.getValue());
          seatText.setTextColor(Color.parseColor(color));
          break;
        case 4:
          gateText.setText(element.getValue());
          gateText.setTextColor(Color.parseColor(color));
          break;
        case 5:
          trainText.setText(element.getValue());
          trainText.setTextColor(Color.parseColor(color));
          ((GradientDrawable) stampLayout.getBackground()).setColor(Color.parseColor(color));
          ((GradientDrawable) entryLayout.getBackground()).setColor(Color.parseColor(color));
          noticeButton.setTextColor(Color.parseColor(color));
          break;
        case 6:
          // An "HHmm" value is split after two characters, e.g. "1930" becomes "19:30".
          timeText.setText(element.getValue().substring(0, 2) + ":" + element.getValue().substring(2));
          timeText.setTextColor(Color.parseColor(color));
          break;
        case 7:
          // The whole value is colored for the marquee, and the plain value is kept as the prefix
          // for the entry text.
          presaleString = new SpannableString(element.getValue());
          presaleString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, element.getValue().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          round = element.getValue();
          break;
        case 8:
          // Id 8 supplies the marquee's second part and the entry text's seat value. It also
          // colors the ticket number text and the close button.
          ticketNumberString = new SpannableString(element.getValue());
          ticketNumberString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, element.getValue().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          seatNumber = element.getValue();
          ticketNumberText.setTextColor(Color.parseColor(color));
          closeButton.setTextColor(Color.parseColor(color));
          ((GradientDrawable) closeButton.getBackground()).setStroke(
                  UiHelper.dpToPx(getContext(), 1),
                  Color.parseColor("#66" + color.replace("#", ""))
          );
          break;
        // Id 9 colors the header, footer and accent backgrounds, plus the stamp and entry texts.
        case 9:
          ((GradientDrawable) headerLayout.getBackground()).setColor(Color.parseColor(color));
          ((GradientDrawable) footerLayout.getBackground()).setColor(Color.parseColor(color));
          ((GradientDrawable) accentLayout.getBackground()).setColor(Color.parseColor(color));
          stampText.setTextColor(Color.parseColor(color));
          entryText.setTextColor(Color.parseColor(color));
          break;
        case 10:
          // The ring's background is a RotateDrawable wrapping a GradientDrawable. Its stroke is
          // set to 2 dp, dashed with 3 dp dashes and 3 dp gaps.
          GradientDrawable d = (GradientDrawable) ((RotateDrawable) ringView.getBackground()).getDrawable();
          d.setStroke(UiHelper.dpToPx(getContext(), 2), Color.parseColor(color), UiHelper.dpToPx(getContext(), 3), UiHelper.dpToPx(getContext(), 3));
          break;
      }
    }
    
    // The marquee reads "<id 7> <id 8>". A TextView marquee scrolls only while the view is
    // selected, which is why setSelected(true) is needed.
    marqueeText.setText(TextUtils.concat(presaleString, " ", ticketNumberString));
    marqueeText.setSelected(true);
    // A space is added only when a prefix exists, e.g. "A" and "12" give "A 12", while an empty
    // prefix gives just "12".
    round = (round.length() > 0) ? round + " " : round;
    entryText.setText(round + seatNumber);
    
    // This view shows the showtime notice, not the attribute 8 value, even though that attribute
    // sets its color.
    ticketNumberText.setText(ticket.getShowtimeNotice());
    
    {
      try
      {
        // 파서블 처리
        DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat toFormat = new SimpleDateFormat("yyyyMMddHHmm");
        // Both times are turned into yyyyMMddHHmm digits and read as longs. Because the fields run
        // from year down to minute, a later minute gives a larger number, and the same minute does
        // not count as past.
        Date admissionToDate = fromFormat.parse(ticket.getInspectInfo().getAdmissionToTime());
        
        // 현재시간
        long nowTime = Long.parseLong(toFormat.format(new Date(System.currentTimeMillis())));
        long admissionToTime = Long.parseLong(toFormat.format(admissionToDate));
        
        // Once the admission deadline has passed, entry and clock are hidden only if the status
        // branch showed them; the stamp is left as it was.
        if (entryLayout.getVisibility() == View.VISIBLE && nowTime > admissionToTime)
        {
          // Layout 진입가능 시간과 현재시간을 비교.
          entryLayout.setVisibility(View.GONE);
          clockText.setVisibility(View.GONE);
        }
      }
      catch (Exception e)
      {
        // 날짜 비교 exception 로깅
        String comment = "admissionToTime : " + ticket.getInspectInfo().getAdmissionToTime() + " Exception message : " + e.getMessage();
        // On a parse or lookup failure, the raw deadline and the exception message are reported,
        // and the visibility chosen by the status branch stays.
        ValidationRequester validationRequester = new ValidationRequester(getContext());
        validationRequester.validate("날짜 비교 오류", "", "", comment);
      }
    }
    
    // Sets the clock right away, since the timer's first tick comes one second later.
    updateClock();
    
    // The field already holds a timer from its initializer, so it is cancelled before being
    // replaced.
    if (clockTimer != null)
    {
      clockTimer.cancel();
      clockTimer = null;
    }
    
    clockTimer = new Timer();
    // Runs every 1000 ms on the Timer's background thread, which is why updateClock hands its work
    // to the UI thread.
    clockTimer.schedule(new TimerTask()
    {
      public void run()
      {
        updateClock();
      }
    }, 1000, 1000L);
    
    // The measured size is known only after layout. The listener removes itself on its first call,
    // so later layouts do not change the capture size.
    captureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        captureLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        captureWidth = captureLayout.getMeasuredWidth();
        captureHeight = captureLayout.getMeasuredHeight();
      }
    });
    
    noticeButton.setText(getLocalizedText("102003003","유의사항"));
    closeButton.setText(getLocalizedText("102003005","닫기"));
    
    applyTextFont(noticeButton, "B");
    applyTextFont(closeButton, "R");
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // The constructor's timer is still set on first attach, so this starts a new timer only after
    // a detach has cleared it.
    if (clockTimer == null)
    {
      updateClock();
      clockTimer = new Timer();
      clockTimer.schedule(new TimerTask()
      {
        public void run()
        {
          updateClock();
        }
      }, 1000, 1000L);
    }
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    // Cancelling here stops the background ticks from posting clock updates after the view leaves
    // the window.
    if (clockTimer != null)
    {
      clockTimer.cancel();
      clockTimer = null;
    }
    super.onDetachedFromWindow();
  }
  
  /**
   * Makes front visible first so it is drawn while it flips in, and runs the hide and show
   * animators at the same time. When the show animator ends, back is set GONE and isAnimating is
   * cleared. The listener is added after start, but it is still called because the end comes
   * later.
   */
  private void flipLayouts(ScalableLayout front, final ScalableLayout back)
  {
    front.setVisibility(View.VISIBLE);
    
    float dpi = getContext().getResources().getDisplayMetrics().density;
    // A larger camera distance reduces perspective stretching during the rotation, and scaling by
    // density keeps it the same across screens, e.g. density 3.0 gives 24000.
    float scale = 8000 * dpi;
    front.setCameraDistance(scale);
    back.setCameraDistance(scale);
    
    AnimatorSet hideAnimations = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_flip_hide);
    hideAnimations.setTarget(back);
    
    AnimatorSet showAnimations = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_flip_show);
    showAnimations.setTarget(front);
    
    hideAnimations.start();
    showAnimations.start();
    
    showAnimations.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation) {}
      
      @Override
      public void onAnimationEnd(Animator animation)
      {
        back.setVisibility(View.GONE);
        isAnimating = false;
      }
      
      @Override
      public void onAnimationCancel(Animator animation) {}
      
      @Override
      public void onAnimationRepeat(Animator animation) {}
    });
  }
  
  /**
   * Can be called from the timer thread or the UI thread, so the text change is posted to the UI
   * thread, where views must be changed. The time is shown in 24-hour HH:mm in the default time
   * zone.
   */
  private void updateClock()
  {
    ((TicketViewActivity) activity).runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        DateFormat format = new SimpleDateFormat("HH:mm");
        clockText.setText(format.format(new Date(System.currentTimeMillis())));
      }
    });
  }
  
  /**
   * Draws the capture face into a bitmap and writes it as a PNG to the public Downloads folder.
   * The name comes from the time to the second, so two saves in the same second write to the same
   * file. A media-scan broadcast makes the file visible to other apps, and any exception shows the
   * failure sheet instead.
   */
  public void saveTicketImage()
  {
    // Before the first layout pass this uses the 342 by 470 defaults.
    Bitmap bitmap = Bitmap.createBitmap(captureWidth, captureHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    captureLayout.draw(canvas);
    
    String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    String fileName = date + ".png";
    
    try
    {
      File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
      FileOutputStream out = new FileOutputStream(file, false);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
      
      getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
      BottomSheetDialogs.showMessageSheet(getContext(), null, getLocalizedText("102003026","티켓 다운로드를 완료하였습니다."), getLocalizedText("100001001","확인"));
    }
    catch (Exception e)
    {
      BottomSheetDialogs.showMessageSheet(getContext(), null, getLocalizedText("102003024","티켓 다운로드에 실패하였습니다."), getLocalizedText("100001001","확인"));
    }
  }
  
  /**
   * Reapplies the constructor's status branches and admission-deadline check to the current ticket
   * fields, then refreshes the clock. Attributes, the poster and the timer are left as they are,
   * so the caller updates the ticket before calling this.
   */
  public void refreshStatus()
  {
    if (ticket.getStatusInfo().getStatusCode() == 1)
    {
      statusTitle.setText("");
      statusMessage.setText(getLocalizedText("102003001","공연 당일 휴대폰 태그 후 입장하세요."));
      stampLayout.setVisibility(View.GONE);
      entryLayout.setVisibility(View.GONE);
      clockText.setVisibility(View.GONE);
    }
    else if (ticket.getStatusInfo().getStatusCode() == 21 || ticket.getStatusInfo().getStatusCode() == 22)
    {
      statusTitle.setText("");
      String aTime = ticket.getTagTime();
      if (aTime.length() >= 12)
      {
        aTime = aTime.substring(0, 4) + "." + aTime.substring(4, 6) + "." + aTime.substring(6, 8) + " " + aTime.substring(8, 10) + ":" + aTime.substring(10, 12);
      }
      String stamp = ("1".equals(ticket.getSendServerYn())) ? aTime + " " + getLocalizedText("102003020","입장완료") : aTime + " " + getLocalizedText("102003018","입장");
      statusMessage.setText(stamp);
      stampLayout.setVisibility(View.VISIBLE);
      entryLayout.setVisibility(View.VISIBLE);
      clockText.setVisibility(View.VISIBLE);
    }
    else if (ticket.getStatusInfo().getStatusCode() == 23)
    {
      statusTitle.setText(getLocalizedText("102003019","입장대기중"));
      statusMessage.setText(getLocalizedText("102003022","대기중 블루투스를 끄지말고 휴대폰 윗부분을 태그 후 입장하세요."));
      stampLayout.setVisibility(View.GONE);
      entryLayout.setVisibility(View.VISIBLE);
      clockText.setVisibility(View.VISIBLE);
    }
    else
    {
      statusTitle.setText("");
      statusMessage.setText("");
      stampLayout.setVisibility(View.GONE);
      entryLayout.setVisibility(View.GONE);
      clockText.setVisibility(View.GONE);
    }
    
    try
    {
      // 파서블 처리
      DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      DateFormat toFormat = new SimpleDateFormat("yyyyMMddHHmm");
      Date admissionToDate = fromFormat.parse(ticket.getInspectInfo().getAdmissionToTime());
      
      // 현재시간
      long nowTime = Long.parseLong(toFormat.format(new Date(System.currentTimeMillis())));
      long admissionToTime = Long.parseLong(toFormat.format(admissionToDate));
      
      if (entryLayout.getVisibility() == View.VISIBLE && nowTime > admissionToTime)
      {
        // Layout 진입가능 시간과 현재시간을 비교.
        entryLayout.setVisibility(View.GONE);
        clockText.setVisibility(View.GONE);
      }
    }
    catch (Exception e)
    {
      // 날짜 비교 exception 로깅
      String comment = "admissionToTime : " + ticket.getInspectInfo().getAdmissionToTime() + " Exception message : " + e.getMessage();
      ValidationRequester validationRequester = new ValidationRequester(getContext());
      validationRequester.validate("날짜 비교 오류", "", "", comment);
    }
    
    updateClock();
  }
  
  /**
   * The shake starts from the scale-up's end callback, so the two animations play one after the
   * other on the card.
   */
  public void playEnterAnimation()
  {
    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_card_scale_up);
    anim.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationStart(Animation animation) {}
      
      @Override
      public void onAnimationEnd(Animation animation)
      {
        Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_card_shake);
        cardLayout.startAnimation(shakeAnim);
      }
      
      @Override
      public void onAnimationRepeat(Animation animation) {}
    });
    cardLayout.startAnimation(anim);
  }
  
  /**
   * Same chain as the enter animation, with scale-down and shake-out; the caller gets no signal
   * when it finishes.
   */
  public void playExitAnimation()
  {
    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_card_scale_down);
    anim.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationStart(Animation animation) {}
      
      @Override
      public void onAnimationEnd(Animation animation)
      {
        Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_card_shake_out);
        cardLayout.startAnimation(shakeAnim);
      }
      
      @Override
      public void onAnimationRepeat(Animation animation) {}
    });
    cardLayout.startAnimation(anim);
  }
}
