/*
 * Fetches bitmaps by URL and lets concurrent requests for one URL share a single download. load
 * returns a cache hit directly. On a miss it registers the loader under the URL in a static map,
 * and only the first loader registered for that URL starts a DownloadTask. When the task ends,
 * every registered loader receives the same result, possibly null.
 */
package net.lanvador.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.brivetro.ticketn.util.Logger;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class RemoteImageLoader {
  public interface LoadListener {
      void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable drawable);
  }

  /**
   * Maps each URL to the loaders waiting on it, keyed by requestId; an entry exists only while its
   * download runs.
   */
  private static HashMap<String,HashMap<String,RemoteImageLoader>> loadingRequests = new HashMap<>();
  private static int instanceCount = 0;

  private Context context;
  private LoadListener listener;
  private String requestId;
  private String url;

  public RemoteImageLoader() {
    // Ids count up from RemoteImageLoader_0; when the counter reaches Integer.MAX_VALUE it
    // restarts at 0, so ids stay within 0 to MAX_VALUE - 1.
    requestId = "RemoteImageLoader_" + instanceCount++;

    if (instanceCount >= Integer.MAX_VALUE) {
      instanceCount = 0;
    }
  }

  public CachedBitmapDrawable load(Context aContext, String url) {
    context = aContext;
    this.url = url;

    CachedBitmapDrawable cached = CachedBitmapDrawable.getCached(url);

    if (cached == null) {
      if (loadingRequests == null) {
        loadingRequests = new HashMap<>();
      }

      if (loadingRequests.containsKey(url)) {
        loadingRequests.get(url).put(requestId, this);
      } else {
        HashMap<String, RemoteImageLoader> hm = new HashMap<>();
        hm.put(requestId, this);
        loadingRequests.put(url, hm);
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute();
      }
    }

    // Null on a miss, with the listener called later, so it must be set before the task finishes;
    // a hit never calls the listener.
    return cached;
  }

  public void setListener(LoadListener listener) {
    this.listener = listener;
  }

  /**
   * Inner class that reads the owning loader's url and context fields when it runs.
   */
  private class DownloadTask extends AsyncTask<Void, Void, CachedBitmapDrawable> {

    @Override
    protected CachedBitmapDrawable doInBackground(Void... param) {
      try {
        URL remoteImage = new URL(url);
        URLConnection yc = remoteImage.openConnection();
        yc.connect();
        BufferedInputStream bis = new BufferedInputStream(yc.getInputStream());
        Bitmap bitmap = BitmapFactory.decodeStream(bis, null, new BitmapFactory.Options());
        bis.close();

        // Constructing the drawable also inserts it into the shared cache; a failed decode
        // yields null, so nothing is cached.
        if (bitmap == null) {
          return null;
        }
        return new CachedBitmapDrawable(context.getResources(), url, bitmap);
      } catch (Exception e) {
        Logger.logError(e);
        return null;
      }
    }

    @Override
    protected void onPostExecute(CachedBitmapDrawable result) {
      HashMap<String, RemoteImageLoader> hm = loadingRequests.get(url);
      // The group is removed before the callbacks run, so after a failed download a listener's
      // load for the same URL starts a new download.
      loadingRequests.remove(url);

      for (String rid: hm.keySet()) {
        RemoteImageLoader rml = hm.get(rid);

        if (rml.listener != null) {
          rml.listener.onImageLoaded(rml, result);
        }

        // Drops the Context reference once this loader has been notified.
        rml.context = null;
      }
    }
  }
}
