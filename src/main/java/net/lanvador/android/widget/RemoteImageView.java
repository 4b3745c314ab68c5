/*
 * ImageView that shows an image fetched by URL through RemoteImageLoader. Until an image arrives
 * it uses CENTER scaling with a forced aspect ratio. Once a drawable is shown, either straight
 * from the cache or after a download, it switches to FIT_CENTER, lets the drawable's proportions
 * drive measuring, and notifies the optional ResultListener.
 */
package net.lanvador.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RemoteImageView extends CXManagedImageView {
  public interface ResultListener {
    void onLoaded(RemoteImageView imageView);
  }

  private String imageUrl;
  private ResultListener resultListener;

  public RemoteImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.CENTER);
    setForceAspectRatio(true);
  }

  public RemoteImageView(Context context) {
    super(context);
    setScaleType(ScaleType.CENTER);
    setForceAspectRatio(true);
  }

  public void loadImage(String url) {
    // Repeating the last requested URL does nothing, even if that load failed; a new URL gets a
    // fresh loader.
    if ((imageUrl == null) || !imageUrl.equals(url)) {
      imageUrl = url;
      // Captured so a late callback can tell whether the view has since been asked for another
      // URL.
      final String requestedUrl = url;
      RemoteImageLoader loader = new RemoteImageLoader();
      loader.setListener(new RemoteImageLoader.LoadListener() {
        @Override public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable drawable) {
          // A null drawable, a null bitmap or a stale URL leaves the view unchanged and skips the
          // result listener.
          if ((drawable != null) && (drawable.getBitmap() != null) && requestedUrl.equals(imageUrl)) {
            setImageDrawable(drawable);
            setScaleType(ImageView.ScaleType.FIT_CENTER);
            setForceAspectRatio(false);

            if (resultListener != null) {
              resultListener.onLoaded(RemoteImageView.this);
            }
          }
        }
      });

      // A cache hit is applied right here; on a miss the listener above applies the result later.
      CachedBitmapDrawable cached = loader.load(getContext(), url);

      if (cached != null) {
        setImageDrawable(cached);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setForceAspectRatio(false);

        if (resultListener != null) {
          resultListener.onLoaded(this);
        }
      }
    }
  }

  public void setResultListener(ResultListener listener) {
    resultListener = listener;
  }
}
