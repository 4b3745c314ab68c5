/*
 * A MaterialCardView that can be clipped by a circular reveal: every CircularRevealWidget call is
 * forwarded to one CircularRevealHelper, which decides how to draw and whether the view counts as
 * opaque. The helper calls back into actualDraw and actualIsOpaque to reach the card's normal
 * drawing and opacity, which lets it wrap the ordinary output without recursing through the
 * overridden draw and isOpaque.
 */
package ui.reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.circularreveal.CircularRevealHelper;
import com.google.android.material.circularreveal.CircularRevealWidget;

public class RevealCardView extends MaterialCardView implements CircularRevealWidget {

  @NonNull
  private final CircularRevealHelper revealHelper;

  public RevealCardView(Context context) {
    this(context, null);
  }

  public RevealCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Every constructor path reaches this line, so after construction the helper is never null.
    revealHelper = new CircularRevealHelper(this);
  }

  @Override
  public void buildCircularRevealCache() {
    revealHelper.buildCircularRevealCache();
  }

  @Override
  public void destroyCircularRevealCache() {
    revealHelper.destroyCircularRevealCache();
  }

  @Override
  public void actualDraw(Canvas canvas) {
    // Calls the card's own draw, bypassing the override below; the helper uses this to paint the
    // content it clips.
    super.draw(canvas);
  }

  @Override
  public boolean actualIsOpaque() {
    return super.isOpaque();
  }

  @Override
  public void draw(Canvas canvas) {
    // the helper is still null while the super constructor runs
    if (revealHelper != null) {
      revealHelper.draw(canvas);
    } else {
      super.draw(canvas);
    }
  }

  @Override
  @Nullable
  public Drawable getCircularRevealOverlayDrawable() {
    return revealHelper.getCircularRevealOverlayDrawable();
  }

  @Override
  public int getCircularRevealScrimColor() {
    return revealHelper.getCircularRevealScrimColor();
  }

  @Nullable
  @Override
  public CircularRevealWidget.RevealInfo getRevealInfo() {
    return revealHelper.getRevealInfo();
  }

  @Override
  public boolean isOpaque() {
    // Guards against the null helper during super construction, as draw does.
    if (revealHelper != null) {
      return revealHelper.isOpaque();
    } else {
      return super.isOpaque();
    }
  }

  @Override
  public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
    revealHelper.setCircularRevealOverlayDrawable(drawable);
  }

  @Override
  public void setCircularRevealScrimColor(@ColorInt int color) {
    revealHelper.setCircularRevealScrimColor(color);
  }

  @Override
  public void setRevealInfo(@Nullable CircularRevealWidget.RevealInfo revealInfo) {
    revealHelper.setRevealInfo(revealInfo);
  }
}
