/*
 * Runs the camera scanner for QR and Code 39 barcodes, shows each new decoded text on screen and
 * tries to resolve it as a Firebase Dynamic Link. When the text resolves to a deep link with the
 * expected prefix and a non-empty QRCodeId query parameter, it opens WebviewPayActivity with that
 * id and closes itself. lastResult is shared between the scan callback and the link lookup: it
 * holds the last text sent, and only a failed lookup clears it. setupLayout sizes the toolbar and
 * the scan frame to the screen at creation, and the camera follows onPause and onResume.
 */
package com.brivetro.ticketn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.ticketauth.WebviewPayActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.Size;

import java.util.Arrays;
import java.util.List;

public class QrReaderActivity extends BaseActivity {

	private DecoratedBarcodeView barcodeView;
	/**
	 * Holds the last decoded text passed to resolveDynamicLink, or null after a failed lookup.
	 */
	private String lastResult;
	
	private TextView resultText;
	
	private BeepManager beepManager;
	private RelativeLayout toolbar;
	private ImageView closeButton;
	private RelativeLayout scanFrame;
	
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        
        @Override
        public void barcodeResult(BarcodeResult result) {
            // The same text twice in a row is ignored, so a code held in front of the camera
            // resolves only once. lastResult is cleared when a lookup fails, so the same code can
            // then be scanned again.
            if (result.getText() != null && !result.getText().equals(lastResult)) {
                lastResult = result.getText();

                // An empty text hides the label instead of showing a blank line, but it is still
                // passed on for lookup.
                if ( lastResult.isEmpty() ){
                	resultText.setVisibility(View.GONE);
                } else {
                	resultText.setVisibility(View.VISIBLE);
                	resultText.setText(lastResult);
                }
                
                
                resolveDynamicLink(lastResult);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    private Context context; 

    // 다이나믹 링크 요청
    public void resolveDynamicLink(String stringLink) {
        // Uri.parse does no validation. Plain text still goes to Firebase, and a failure is
        // printed and clears lastResult so the code can be scanned again.
        Uri link = Uri.parse(stringLink);
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(link)
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        // A null result means Firebase found no dynamic link for this text.
                        // lastResult is left as is, so the same code stays ignored until a
                        // different one is read.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            final String qrCodeId = deepLink.getQueryParameter("QRCodeId");
                            // Both checks must pass. A deep link outside the expected prefix, or
                            // one without a QRCodeId, is dropped without any message and again
                            // without clearing lastResult.
                            if (!deepLink.toString().startsWith("https://links.example")) {
                                return;
                            }
                            if (qrCodeId == null || qrCodeId.isEmpty()) {
                                return;
                            }

                            Intent intent = new Intent(context, WebviewPayActivity.class);
                            intent.putExtra("QRCodeId", qrCodeId);
                            // CLEAR_TOP with SINGLE_TOP reuses a WebviewPayActivity already in the
                            // task and removes the activities above it, rather than stacking a
                            // second copy. The scanner then finishes.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                           finish();
                        } else {
                            return;
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        System.out.println("onFailure: " + e);
                        lastResult = null;
                    }
                });
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_reader_layout);
        context = this;

		barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        // Only QR and Code 39 are decoded; other formats in view are ignored.
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        // Scanner options carried by the launching intent are applied before continuous decoding
        // begins.
        barcodeView.initializeFromIntent(getIntent());
        barcodeView.decodeContinuous(barcodeCallback);
        
        beepManager = new BeepManager(this);

        setupLayout();
	}

    
    private void setupLayout(){

    	// Stays 0 when the system has no status_bar_height dimension, which leaves the toolbar at
    	// the top edge.
    	int statusBarHeight = 0;

    	int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    	if (resourceId > 0) {
    		statusBarHeight = getResources().getDimensionPixelSize(resourceId);
    	}
    	
    	toolbar = (RelativeLayout)findViewById(R.id.toolbar);
    	
    	ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(context, 56));
    	// The window is laid out under the status bar below, so the toolbar is pushed down by the
    	// status bar's height to stay visible.
    	params.setMargins(0, statusBarHeight, 0, 0);
    	toolbar.setLayoutParams(params);
    	
    	/** lay the window out under the status bar */
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    
    	closeButton = (ImageView)findViewById(R.id.closeButton);
    	closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	
    	int screenWidth = 0;
    	int screenHeight = 0;
    	
    	DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// The frame spans the screen width less 20dp on each side and 70% of the height. For
		// example, a 1080x2340 pixel screen where 20dp is 60px gives a 960x1638 frame.
		int frameWidth = screenWidth - (UiHelper.dpToPx(context, 20)*2);
		int frameHeight = (int)((double)screenHeight * 0.7);
		// The decode area and the scanFrame view get the same size, so the drawn frame matches the
		// area codes are read from.
		barcodeView.getBarcodeView().setFramingRectSize(new Size(frameWidth, frameHeight));

		scanFrame = (RelativeLayout)findViewById(R.id.scanFrame);
		RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
		frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		scanFrame.setLayoutParams(frameParams);
		
		resultText = (TextView)findViewById(R.id.textResult);
    	
    }
    
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The scanner view gets the first chance at each key; keys it does not handle go to the
		// default handling.
		return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the camera while the screen is in the background; onResume starts it again.
		barcodeView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		barcodeView.resume();
	}

	public void pause(View view) {
		barcodeView.pause();
	}

	public void resume(View view) {
		barcodeView.resume();
	}

	/**
	 * Reads a single code with the same callback, so the repeat filter on lastResult still
	 * applies.
	 */
	public void triggerScan(View view) {
		barcodeView.decodeSingle(barcodeCallback);
	}
	
}
