/*
 * Hosts a full-screen WebView page inside a ViewFlipper and handles the navigation and downloads
 * the WebView does not handle itself. Intent-scheme links and store links are handed to other
 * apps, and every other URL loads in place. Data-URL downloads are decoded and written to the
 * public Downloads folder directly. http and https downloads are queued with the system
 * DownloadManager and carry the page's cookies. The constructor configures everything; loadPage
 * then only loads a URL.
 */
package com.brivetro.ticketn.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import ticketgroup.TicketGroupMap;
import model.TicketItem;

public class WebPageView extends TicketView {
    private WebView webView;

    public WebPageView(Context context, ViewFlipper flipper) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.page_web, null);
        addView(container);

        View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade animations are set before showPrevious so that this transition uses
                // them. Afterwards the flipper's last child is removed, which is this page when it
                // was the last one added.
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(WebPageView.this.getContext(), R.anim.flip_fade));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(WebPageView.this.getContext(), R.anim.flip_fade));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        webView = (WebView) findViewById(R.id.web_view);
        // JavaScript, DOM storage and script-opened windows are enabled, and the HTTP cache is
        // bypassed so every load fetches fresh content.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true); /* Local storage */
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String request_url = request.getUrl().toString();

                Log.d("request_url", request_url);

                // Intent URLs are parsed with Intent.parseUri, and returning true keeps the
                // WebView from trying to load this scheme itself.
                if (request_url.startsWith("intent://")) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(request_url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            // Adding the BROWSABLE category and clearing component and selector
                            // makes the system resolve the intent by its action and data, not by a
                            // target named in the URL.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            WebPageView.this.getContext().startActivity(intent);
                        }
                    } catch (URISyntaxException e) {
                    } catch (ActivityNotFoundException e) {
                        // When no app can handle the intent, the store listing for the package
                        // named in the URL is opened instead, if the URL names one and a store app
                        // exists.
                        String packageName = intent.getPackage();
                        if (packageName != null && !packageName.equals("")) {
                            try {
                                WebPageView.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    }
                    return true;
                } else if (request_url.startsWith("https://play.google.com/store/apps/details?id=") || request_url.startsWith("market://details?id=")) {
                    String packageName = Uri.parse(request_url).getQueryParameter("id");

                    if (packageName != null && !packageName.equals("")) {
                        WebPageView.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    }
                    return true;
                }

                // Any other URL loads inside the WebView.
                return false;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // A URL that is not http or https is treated as a data URL whose payload follows
                // the base64, marker.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        int startIndex = url.indexOf("base64,");
                        if (startIndex >= 0) {
                            Toast.makeText(WebPageView.this.getContext(), "파일을 다운로드 합니다.", Toast.LENGTH_SHORT).show();

                            String extension = "png";
                            // The file extension is the MIME subtype, so image/jpeg gives jpeg. An
                            // empty MIME type, or one without exactly one slash, keeps png.
                            if (mimeType.length() > 0) {
                                String[] temp = mimeType.split("/");
                                if (temp.length == 2) {
                                    extension = temp[1];
                                }
                            }

                            // The file name is the current local time as yyyyMMddHHmmss plus the
                            // extension. The stream opens with append false, so a second download
                            // in the same second with the same extension replaces the first file.
                            String filename = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + "." + extension;

                            byte[] imageAsBytes = Base64.decode(url.substring(startIndex + "base64,".length()), Base64.DEFAULT);
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
                            FileOutputStream outputStream = new FileOutputStream(file, false);
                            outputStream.write(imageAsBytes);
                            outputStream.flush();

                            // Asks the media scanner to index the newly written file.
                            WebPageView.this.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            Toast.makeText(WebPageView.this.getContext(), "파일 다운로드를 완료하였습니다.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WebPageView.this.getContext(), "파일 다운로드에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(WebPageView.this.getContext(), "파일 다운로드에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        DownloadManager dm = (DownloadManager) WebPageView.this.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        // Content-Disposition is URL-decoded and its leading attachment; filename=
                        // text removed. For example, attachment; filename="report.pdf" becomes
                        // "report.pdf", and the quote step below turns that into report.pdf.
                        String fileName = URLDecoder.decode(contentDisposition, "UTF-8").replace("attachment; filename=", "");
                        if (fileName != null && fileName.length() > 0) {
                            // Handles a header written with a space before the equals sign by
                            // keeping only the trimmed text after it.
                            int idxFileName = fileName.indexOf("filename =");
                            if (idxFileName > -1) {
                                fileName = fileName.substring(idxFileName + "filename =".length()).trim();
                            }

                            if (fileName.endsWith(";")) {
                                fileName = fileName.substring(0, fileName.length() - 1);
                            }

                            if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
                                fileName = fileName.substring(1, fileName.length() - 1);
                            }
                        }

                        // The WebView's cookies for this URL and its user agent are copied into
                        // the request so the file is fetched in the same session as the page.
                        String cookie = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("Cookie", cookie);
                        request.setMimeType(mimeType);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("Downloading File");
                        request.setAllowedOverMetered(true);
                        request.setAllowedOverRoaming(true);
                        request.setTitle(fileName);
                        request.setRequiresCharging(false);
                        request.allowScanningByMediaScanner();
                        request.setAllowedOverMetered(true);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // DownloadManager saves the file under that name in the public Downloads
                        // folder and shows a notification when it is done.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        dm.enqueue(request);
                        Toast.makeText(WebPageView.this.getContext(), "파일을 다운로드 합니다.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Any failure while building or queueing the request ends up here. Missing
                        // write access to external storage is requested from the user; otherwise a
                        // failure toast is shown.
                        if (ContextCompat.checkSelfPermission(WebPageView.this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Both branches request the permission, and the rationale check only
                            // changes how long the toast stays. The casts require an Activity
                            // context, and that Activity receives the result under request code
                            // 1004.
                            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) WebPageView.this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(WebPageView.this.getContext(), "파일 다운로드 권한을 허용해주십시오.", Toast.LENGTH_LONG).show();
                                ActivityCompat.requestPermissions((Activity) WebPageView.this.getContext(),
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        1004);
                            } else {
                                Toast.makeText(WebPageView.this.getContext(), "파일 다운로드 권한을 허용해주십시오.", Toast.LENGTH_SHORT).show();
                                ActivityCompat.requestPermissions((Activity) WebPageView.this.getContext(),
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        1004);
                            }
                        } else {
                            Toast.makeText(WebPageView.this.getContext(), "파일 다운로드에 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Both overloads only load the item's URL into the WebView configured by the constructor.
     */
    public void loadPage(TicketItem item) {
        webView.loadUrl(item.getUrl());
    }

    public void loadPage(TicketGroupMap item) {
        webView.loadUrl(item.getUrl());
    }
}
