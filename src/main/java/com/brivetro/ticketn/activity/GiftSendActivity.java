/*
 * Builds the gift-sending form from a TradeGroup. onCreate reads the group from the launching
 * intent, fills the show header and the poster, and lists the marked tickets through
 * DetailAdapter. The three text watchers and the terms checkbox each call updateSubmitButton,
 * which only toggles a hint line. onClick checks the fields in a fixed order, normalizes the phone
 * and calls giftSend through ApiClient. On a non-null response it sets the result code for the
 * caller and moves on to GiftCompleteActivity. The address screen is started with request code 0,
 * and onActivityResult writes the name and phone it returns into the same inputs.
 */
package com.brivetro.ticketn.activity;

import app.ticket.Ticket;
import app.ticket.TradeGroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.adapter.DetailAdapter;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.StringUtil;

import java.util.ArrayList;

import net.lanvador.android.widget.CXManagedImageView;
import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

/**
 * Screen for gifting the tickets marked in the TradeGroup passed under "giftTargets". It lists
 * only the marked tickets, collects a name, phone and code, and sends them once the terms box is
 * checked.
 */
public class GiftSendActivity extends BaseActivity {

    /**
     * Activity context kept for the anonymous listeners and the API error handler, which need a
     * Context rather than their own this.
     */
    private Context context;
    EditText nameInput;
    EditText phoneInput;
    EditText codeInput;
    private RecyclerView recyclerView;
    private TradeGroup giftTargets;
    private DetailAdapter adapter;
    /**
     * All tickets of the group, replaced in onCreate by the group's own list; the send step reads
     * isMarked from this list again rather than from selectedTargets.
     */
    private ArrayList<Ticket> giftTargetList = new ArrayList<>();
    /**
     * Only the marked tickets, in the group's order; this is the list the adapter shows.
     */
    private ArrayList<Ticket> selectedTargets = new ArrayList<>();
    private CheckBox agreeCheck;
    private LinearLayout termsLayout;
    private TextView titleText;
    private TextView submitHint;
    private ImageView expandIcon1, expandIcon2, expandIcon3;
    /**
     * Same view as content_1, looked up once in onCreate; the first expand header toggles it
     * together with its own lookup of content_1, so both calls there act on one view.
     */
    private LinearLayout addressLayout;

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_send);
        bindCloseButton();

        context = this;
        // Null when the intent lacks the extra; the try block below then catches the resulting
        // exception and skips the rest of its setup.
        giftTargets = (TradeGroup) getIntent().getSerializableExtra("giftTargets");

        // Counts the marked tickets for the tv_count label; it equals selectedTargets.size() once
        // the loop below ends.
        int selectCnt = 0;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        agreeCheck = (CheckBox) findViewById(R.id.agree_check);
        // Checking or unchecking the terms box refreshes the hint, just as the text watchers do on
        // each edit.
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitButton();
            }
        });

        termsLayout = (LinearLayout) findViewById(R.id.terms_layout);
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TermsDetailActivity.class);
                intent.putExtra("policyKey", 5);
                startActivity(intent);
            }
        });

        submitHint = (TextView) findViewById(R.id.submit_hint);

        expandIcon1 = (ImageView) findViewById(R.id.expand_icon_1);
        expandIcon2 = (ImageView) findViewById(R.id.expand_icon_2);
        expandIcon3 = (ImageView) findViewById(R.id.expand_icon_3);

        addressLayout = (LinearLayout) findViewById(R.id.content_1);

        nameInput = (EditText) findViewById(R.id.et_name);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty name gets the _red background variant and any text restores the plain
                // one; the phone and code inputs below follow the same rule.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    nameInput.setBackgroundResource(R.drawable.bg_item_white_radius_6dp_red);
                } else {
                    nameInput.setBackgroundResource(R.drawable.bg_item_white_radius_6dp);
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneInput = (EditText) findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    phoneInput.setBackgroundResource(R.drawable.bg_item_white_radius_6dp_red);
                } else {
                    phoneInput.setBackgroundResource(R.drawable.bg_item_white_radius_6dp);
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput = (EditText) findViewById(R.id.cert_code);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    codeInput.setBackgroundResource(R.drawable.bg_item_white_radius_6dp_red);
                } else {
                    codeInput.setBackgroundResource(R.drawable.bg_item_white_radius_6dp);
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Everything from the header texts to the prefilled fields runs in one try, so the first
        // exception, such as a null product, venue or showtime, stops the rest and leaves those
        // views as the layout inflated them.
        try {
            ((TextView) findViewById(R.id.title)).setText(giftTargets.getProduct().getName());
            ((TextView) findViewById(R.id.title_show)).setText(giftTargets.getVenue().getName());
            ((TextView) findViewById(R.id.date)).setText(giftTargets.getShowtime().getFullName());

            String imgUrl = giftTargets.getProduct().getPosterImage();

            // The poster is set both from load's return value and from the listener, so it appears
            // whichever way the loader delivers the bitmap.
            RemoteImageLoader bitmapDrawableLoader = new RemoteImageLoader();
            bitmapDrawableLoader.setListener(new RemoteImageLoader.LoadListener() {
                @Override
                public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable cachedDrawable) {
                    if (cachedDrawable != null) {
                        Bitmap bm = cachedDrawable.getBitmap();
                        RoundedBitmapDrawable rounded2 = RoundedBitmapDrawableFactory.create(getResources(), bm);
                        // The radius is the larger bitmap side, so a 300x400 poster gets a radius
                        // of 400.
                        rounded2.setCornerRadius(Math.max(bm.getWidth(), bm.getHeight()));
                        ((CXManagedImageView) findViewById(R.id.poster_img)).setImageDrawable(rounded2);
                    }
                }
            });
            BitmapDrawable bitmapDrawable = bitmapDrawableLoader.load(this, imgUrl);
            if (bitmapDrawable != null) {
                Bitmap bm = bitmapDrawable.getBitmap();
                RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), bm);
                rounded.setCornerRadius(Math.max(bm.getWidth(), bm.getHeight()));
                ((CXManagedImageView) findViewById(R.id.poster_img)).setImageDrawable(rounded);
            }

            // This cast needs getTickets to return an ArrayList; any other list type throws, and
            // the catch below skips the rest of the setup.
            giftTargetList = (ArrayList<Ticket>) giftTargets.getTickets();
            for (int i = 0; i < giftTargetList.size(); i++) {
                Ticket gift = giftTargetList.get(i);
                if (gift.isMarked()) {
                    selectCnt++;
                    selectedTargets.add(gift);
                }
            }
            // The adapter holds selectedTargets, so only marked tickets are listed; the count
            // label then reads the prefix, a space, the count and the unit, e.g. 3 for three
            // marked tickets.
            adapter = new DetailAdapter(selectedTargets);
            recyclerView.setAdapter(adapter);
            ((TextView) findViewById(R.id.tv_count)).setText(getString(R.string.selected_ticket_prefix) + " " + selectCnt + getString(R.string.ticket_count_unit));

            ((EditText) findViewById(R.id.edit_card_number)).setText(SessionState.getInstance().getName());
            ((EditText) findViewById(R.id.edit_password)).setText(SessionState.getInstance().getMobile());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows submit_hint while the name, phone or code field is empty or the terms box is
     * unchecked, and hides it otherwise; it only changes the hint, and the send handler runs its
     * own checks.
     */
    public void updateSubmitButton() {
        if (nameInput.getText().toString().equals("") || phoneInput.getText().toString().equals("") || codeInput.getText().toString().equals("") || !agreeCheck.isChecked()) {
            submitHint.setVisibility(View.VISIBLE);
        } else {
            submitHint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the address picker started from change_btn1, and a result without data
        // leaves the fields as they are. Setting the text fires the watchers, which update the
        // backgrounds and the hint.
        if (requestCode == 0 && data != null) {
            ((EditText) findViewById(R.id.et_name)).setText(data.getStringExtra("NAME"));
            ((EditText) findViewById(R.id.et_phone)).setText(data.getStringExtra("PHONE"));
        }
    }

    /**
     * Dispatches on the clicked view's id. The expand headers toggle their sections and swap the
     * arrow icon, and btn_gift_send runs the send flow.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_btn1:
                // Request code 0 is the value onActivityResult checks before it copies NAME and
                // PHONE.
                startActivityForResult(new Intent(this, AddressActivity.class), 0);
                break;

            case R.id.expand_header_1:
                View content1 = findViewById(R.id.content_1);
                if (content1.getVisibility() == View.GONE) {

                    content1.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                    expandIcon1.setImageResource(R.drawable.icon_arrow_up);
                } else {
                    content1.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    expandIcon1.setImageResource(R.drawable.icon_arrow_down);
                }
                break;

            case R.id.expand_header_2:
                View content2 = findViewById(R.id.content_2);
                if (content2.getVisibility() == View.GONE) {
                    content2.setVisibility(View.VISIBLE);
                    expandIcon2.setImageResource(R.drawable.icon_arrow_up);
                } else {
                    content2.setVisibility(View.GONE);
                    expandIcon2.setImageResource(R.drawable.icon_arrow_down);
                }
                break;

            case R.id.expand_header_3:
                View content3 = findViewById(R.id.content_3);
                if (content3.getVisibility() == View.GONE) {
                    expandIcon3.setImageResource(R.drawable.icon_arrow_up);
                    content3.setVisibility(View.VISIBLE);
                } else {
                    expandIcon3.setImageResource(R.drawable.icon_arrow_down);
                    content3.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_gift_send:
                // The checks run in order and stop at the first failure: a name of at least 2
                // characters, a phone accepted by StringUtil.isMobileNumber, then a code of at
                // most 10 characters. An empty code passes, since only its length is capped.
                if (nameInput.getText().toString().length() < 2) {
                    BottomSheetDialogs.showMessageSheet(this, getString(R.string.notice_title), getString(R.string.name_length_error), "확인");
                    return;
                }
                if (!StringUtil.isMobileNumber(phoneInput.getText().toString())) {
                    BottomSheetDialogs.showMessageSheet(this, getString(R.string.notice_title), getString(R.string.phone_format_error), "확인");
                    return;
                }
                if (codeInput.getText().toString().length() > 10) {
                    BottomSheetDialogs.showMessageSheet(this, getString(R.string.notice_title), "인증메시지는 10자를 초과할 수 없습니다", "확인");
                    return;
                }

                // The terms box is checked last, so a field error shows its sheet even when the
                // box is unchecked.
                if (agreeCheck.isChecked()) {
                    com.google.gson.JsonArray jsonArray = new com.google.gson.JsonArray();
                    try {
                        // Ticket numbers come from the marked tickets of the full list, the same
                        // set held in selectedTargets. An exception here is logged, and the
                        // request goes out with the numbers collected so far.
                        for (int i = 0; i < giftTargetList.size(); i++) {
                            Ticket gift = giftTargetList.get(i);
                            if (gift.isMarked()) {
                                jsonArray.add(gift.getTicketNo());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Normalizes the phone: '+82 10-1234-5678' becomes '0 10-1234-5678', then
                    // '01012345678' once dashes and spaces are removed. The format check above ran
                    // on the text before this normalization.
                    String recvPhone = ((EditText) findViewById(R.id.et_phone)).getText().toString().replace("+82", "0").replace("-", "").replace(" ", "");

                    // The sender name comes from the session, not from any input on this screen.
                    String senderName = SessionState.getInstance().getName();
                    String recvName = nameInput.getText().toString();
                    String authMessage = codeInput.getText().toString();

                    // Each of the two callbacks below calls dismissLoading to end this indicator.
                    showLoading();
                    // giftSend receives, in order: sender name (the member name), receiver name,
                    // normalized phone, auth message (the code input text), the ticket numbers and 1.
                    ApiClient.getDefault().giftSend(senderName, recvName, recvPhone, authMessage, jsonArray, 1, new ResponseErrorHandler(context) {
                        @Override
                        public void onSuccess(Object response) {
                            super.onSuccess(response);
                            // A null response leaves the user on this screen, with the loading
                            // indicator dismissed.
                            if (response != null) {
                                Intent resultIntent = new Intent();
                                // The result is set before finish so the calling screen receives
                                // GiftActivity.resultDone; the empty intent carries no extras.
                                setResult(GiftActivity.resultDone, resultIntent);
                                resultIntent = new Intent(GiftSendActivity.this, GiftCompleteActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses a GiftCompleteActivity already
                                // in the task and clears the activities above it, instead of
                                // stacking a new one.
                                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(resultIntent);
                                finish();
                            }
                            dismissLoading();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage, Response response) {
                            super.onError(errorCode, errorMessage, response);
                            dismissLoading();
                        }

                    });

                } else {
                    // Reached only after all the field checks have passed.
                    Toast.makeText(context, getString(R.string.terms_agree_required), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
