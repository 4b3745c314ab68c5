/*
 * Builds the gift-sending screen that sits on a ViewFlipper, showing the show details, the marked
 * tickets of a TradeGroup and input fields for the recipient's name and mobile number. The
 * constructor inflates the layout, wires the views, fills the ticket data, binds the click
 * listeners and then applies the localized texts. That order matters, because applyTexts uses
 * contactButton, which bindClickListeners assigns. On confirm, sendTickets posts the marked ticket
 * numbers through ApiClient. On success it deletes those tickets from the local TicketDatabase,
 * refreshes NewMainActivity and replaces this screen with GiftResultView. Navigation works by
 * adding and removing children of the shared flipper.
 */
package com.brivetro.ticketn.activity.gift;

import app.ticket.Ticket;
import app.ticket.TradeGroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.adapter.DetailAdapter;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.TicketDatabase;

import com.google.gson.JsonArray;

import java.util.ArrayList;

import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.CXManagedImageView;
import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

public class GiftSendView extends TicketView {
    private Context context;
    private ViewFlipper flipper;
    private TradeGroup giftData;

    private TextView confirmTitle;
    private TextView sendTitle;

    private RecyclerView ticketList;
    /**
     * Holds every ticket of the gift group as returned by giftData.getTickets(); sendTickets walks
     * this list again to pick the marked ones.
     */
    private ArrayList<Ticket> tickets = new ArrayList<>();
    /**
     * Holds only the tickets whose isMarked() is true; it is the adapter's data and sets the count
     * shown on the send button.
     */
    private final ArrayList<Ticket> selectedTickets = new ArrayList<>();

    private TextView sendButton;
    private TextView sendButtonOverlay;

    private ImageView firstToggleIcon;
    private ImageView secondToggleIcon;
    private ImageView thirdToggleIcon;
    private LinearLayout firstPanel;
    private LinearLayout extraPanel;

    private TextView senderLabel;
    EditText nameInput;
    EditText mobileInput;
    private TextView receiverLabel;
    private TextView contactButton;
    private TextView nameNotice;
    private TextView aliasNotice;
    private DetailAdapter ticketAdapter;
    private CheckBox selectAllBox;
    /**
     * Set in loadTicketData when every ticket is marked. An empty ticket list also sets it, since
     * the counts are then 0 and 0. It makes a successful send delete the whole showtime instead of
     * single tickets.
     */
    private boolean allSelected = false;

    public GiftSendView(Context context, final ViewFlipper flipper, TradeGroup giftData) {
        super(context);
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.fragment_gift_send, null);
        addView(rootView);

        // Initialize view components
        initializeViews(context, flipper, giftData);

        // Load ticket list and profile data
        loadTicketData(giftData);

        // Set up listeners and apply texts
        bindClickListeners();
        applyTexts();
    }

    private void initializeViews(Context context, final ViewFlipper flipper, TradeGroup giftData) {
        this.context = context;
        this.flipper = flipper;
        this.giftData = giftData;

        // Back button functionality
        findViewById(R.id.but_back_panel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button expects this view to be the flipper's last child. It steps back
                // one page and then drops the last child, which removes this screen from the
                // stack.
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(GiftSendView.this.getContext(), R.anim.in_fade));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(GiftSendView.this.getContext(), R.anim.in_fade));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        // Initialize text fields and buttons
        confirmTitle = findViewById(R.id.sideTitle);
        sendTitle = findViewById(R.id.sideSubtitle);

        // Set up ticket list
        ticketList = findViewById(R.id.ticketview);
        ticketList.setLayoutManager(new LinearLayoutManager(getContext()));
        ticketList.setNestedScrollingEnabled(false);

        // Send button
        sendButton = findViewById(R.id.but_gift);
        sendButtonOverlay = findViewById(R.id.but_gift_alt);

        // Toggle icons
        firstToggleIcon = findViewById(R.id.toggle_icon_1);
        secondToggleIcon = findViewById(R.id.toggle_icon_2);
        thirdToggleIcon = findViewById(R.id.toggle_icon_3);
        firstPanel = findViewById(R.id.panel_1);

        // Sender's and receiver's info fields
        senderLabel = findViewById(R.id.sender_label);
        nameInput = findViewById(R.id.name_input);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty name gets the error background. Every keystroke also calls
                // updateSendButton, so deleting the last character both marks the field and brings
                // the overlay back.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    nameInput.setBackgroundResource(R.drawable.rounded_corner_5dp_field_error);
                } else {
                    nameInput.setBackgroundResource(R.drawable.rounded_corner_5dp_field);
                }
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mobileInput = findViewById(R.id.mobile_input);
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the name watcher, so the send button state always reflects both
                // fields.
                if (TextUtils.isEmpty(mobileInput.getText().toString())) {
                    mobileInput.setBackgroundResource(R.drawable.rounded_corner_5dp_field_error);
                } else {
                    mobileInput.setBackgroundResource(R.drawable.rounded_corner_5dp_field);
                }
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        receiverLabel = findViewById(R.id.receiver_label);
        nameNotice = findViewById(R.id.notice_name);
        aliasNotice = findViewById(R.id.notice_alias);
    }

    private void loadTicketData(TradeGroup giftData) {
        // Any exception in here, for example from a null product, venue or showtime, is only
        // printed. The rest of the method is then skipped, so the adapter, the ticket count and
        // the sender profile stay unset.
        try {
            // Populate ticket details
            ((TextView) findViewById(R.id.title_text)).setText(giftData.getProduct().getName());
            applyTextFont((TextView) findViewById(R.id.title_text), "B");

            ((TextView) findViewById(R.id.venue_text)).setText(giftData.getVenue().getName());
            applyTextFont((TextView) findViewById(R.id.venue_text), "R");

            ((TextView) findViewById(R.id.showtime_text)).setText(giftData.getShowtime().getFullName());
            applyTextFont((TextView) findViewById(R.id.showtime_text), "R");

            // Load product image
            String makersImg = giftData.getProduct().getThumbnailImage();
            RemoteImageLoader imageLoader = new RemoteImageLoader();
            imageLoader.setListener(new RemoteImageLoader.LoadListener() {
                @Override
                public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable result) {
                    if (result != null) {
                        Bitmap scaledBitmap = result.getBitmap();
                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), scaledBitmap);
                        // The corner radius equals the larger side of the bitmap, so a 120x80
                        // bitmap gets a radius of 120.
                        roundedDrawable.setCornerRadius(Math.max(scaledBitmap.getWidth(), scaledBitmap.getHeight()));
                        ((net.lanvador.android.widget.CXManagedImageView) findViewById(R.id.showtime_profile)).setImageDrawable(roundedDrawable);
                    }
                }
            });

            BitmapDrawable loadedImage = imageLoader.load(getContext(), makersImg);
            if (loadedImage != null) {
                Bitmap bitmap = loadedImage.getBitmap();
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                roundedDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()));
                ((net.lanvador.android.widget.CXManagedImageView) findViewById(R.id.showtime_profile)).setImageDrawable(roundedDrawable);
            }

            // Load ticket list
            tickets = (ArrayList<Ticket>) giftData.getTickets();

            int selectedCount = 0;

            // Collect marked tickets for the adapter
            for (int i = 0; i < tickets.size(); i++) {
                Ticket ticket = tickets.get(i);

                if (ticket.isMarked()) {
                    ++selectedCount;
                    selectedTickets.add(ticket);
                }
            }

            // For example, 4 tickets with 4 marked sets allSelected, while 4 tickets with 3 marked
            // leave it false and the send deletes by ticket number.
            if (tickets.size() == selectedCount) {
                allSelected = true;
            }

            ticketAdapter = new DetailAdapter(selectedTickets);
            ticketList.setAdapter(ticketAdapter);

            ((TextView) findViewById(R.id.ticket_count_label)).setText(getLocalizedText("103004026", "티켓내역"));
            applyTextFont((TextView) findViewById(R.id.ticket_count_label), "R");

            String tickets = getLocalizedText("103004025", "{0}매");
            // The {0} placeholder takes the marked count, so 3 marked tickets put 3 in place of
            // {0}.
            tickets = tickets.replace("{0}", String.valueOf(selectedCount));
            ((TextView) findViewById(R.id.ticket_count)).setText(tickets);
            applyTextFont((TextView) findViewById(R.id.ticket_count), "B");

            loadProfileData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadProfileData() {
        // Set sender's name and mobile from preferences
        ((EditText) findViewById(R.id.sender_name_input)).setText(AppPreferences.getInstance(TLApplication.getInstance()).getStringOrEmpty("name"));
        ((EditText) findViewById(R.id.sender_mobile_input)).setText(AppPreferences.getInstance(TLApplication.getInstance()).getStringOrEmpty("mobile"));
    }

    private void applyTexts() {
        // Apply localized text to all relevant UI elements
        confirmTitle.setText(getLocalizedText("103004001", "티켓 전달하기"));
        sendTitle.setText(getLocalizedText("103004002", "전달 티켓 확인"));

        senderLabel.setText(getLocalizedText("103004003", "보내는 사람"));
        receiverLabel.setText(getLocalizedText("103004006", "받는 사람"));
        nameInput.setHint(getLocalizedText("103004031", "실명을 넣어주세요"));
        mobileInput.setHint(getLocalizedText("103004029", "휴대폰 번호"));

        // contactButton is assigned in bindClickListeners, so this line needs that method to have
        // run first, as the constructor ensures.
        contactButton.setText("  " + getLocalizedText("103004009", "연락처에서 찾기") + "  ");

        nameNotice.setText(getLocalizedText("103004010", "받는 분 이름은 실명으로 입력하세요."));
        aliasNotice.setText(getLocalizedText("103004024", "(엄마, 과장님 등의 별칭 사용불가)"));

        // Set send button text dynamically
        String sendButtonText = getLocalizedText("103004011", "티켓 보내기({0})");
        // The button count comes from selectedTickets, so it matches the number of marked tickets
        // collected in loadTicketData. Both the button and its overlay show the same text.
        sendButtonText = sendButtonText.replace("{0}", String.valueOf(selectedTickets.size()));
        sendButton.setText(sendButtonText);
        sendButtonOverlay.setText(sendButtonText);

        // Apply fonts
        applyTextFont(confirmTitle, "R");
        applyTextFont(sendTitle, "R");

        applyTextFont(senderLabel, "R");
        applyTextFont(receiverLabel, "R");

        setEditHint(nameInput, "R");
        setEditHint(mobileInput, "R");

        applyTextFont(contactButton, "R");
        applyTextFont(nameNotice, "R");
        applyTextFont(aliasNotice, "R");
        applyTextFont(sendButton, "R");
        applyTextFont(sendButtonOverlay, "R");
    }

    private void bindClickListeners() {
        // Panel toggle listeners
        findViewById(R.id.toggle_panel_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // panel_1 is looked up here and was also stored in firstPanel, so both visibility
                // calls act on the same view.
                View panel = findViewById(R.id.panel_1);
                if (panel.getVisibility() == View.GONE) {
                    panel.setVisibility(View.VISIBLE);
                    firstPanel.setVisibility(View.VISIBLE);
                    firstToggleIcon.setImageResource(R.drawable.arrow_up);
                } else {
                    panel.setVisibility(View.GONE);
                    firstPanel.setVisibility(View.GONE);
                    firstToggleIcon.setImageResource(R.drawable.arrow_down);
                }
            }
        });

        findViewById(R.id.toggle_panel_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View panel = findViewById(R.id.panel_2);
                if (panel.getVisibility() == View.GONE) {
                    panel.setVisibility(View.VISIBLE);
                    secondToggleIcon.setImageResource(R.drawable.arrow_up);
                } else {
                    panel.setVisibility(View.GONE);
                    secondToggleIcon.setImageResource(R.drawable.arrow_down);
                }
            }
        });

        findViewById(R.id.toggle_panel_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View panel = findViewById(R.id.panel_3);
                if (panel.getVisibility() == View.GONE) {
                    thirdToggleIcon.setImageResource(R.drawable.arrow_up);
                    panel.setVisibility(View.VISIBLE);
                } else {
                    thirdToggleIcon.setImageResource(R.drawable.arrow_down);
                    panel.setVisibility(View.GONE);
                }
            }
        });

        contactButton = findViewById(R.id.but_contact);
        contactButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact picker is added as the last child before showNext, so the flipper
                // moves onto it. Contacts load only after the view is on the flipper.
                GiftContactView contactView = new GiftContactView(getContext(), flipper);
                flipper.addView(contactView);
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_fade));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_fade));
                flipper.showNext();

                contactView.loadContactsWithPermission();
            }
        });

        findViewById(R.id.but_gift).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is two-step: the sheet shows the entered name and mobile, and only its
                // confirm callback calls sendTickets.
                BottomSheetDialogs.showTransferInfoSheet(
                        getContext(),
                        nameInput.getText().toString(),
                        mobileInput.getText().toString(),
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GiftSendView.this.sendTickets();
                            }
                        });
            }
        });
    }

    private void sendTickets() {
        // ticketNos goes to the API as JSON, while ids holds the same ticket numbers as strings
        // for the local database delete.
        JsonArray ticketNos = new JsonArray();
        ArrayList<String> ids = new ArrayList<>();

        try {
            for (int i = 0; i < tickets.size(); i++) {
                Ticket ticket = tickets.get(i);

                if (ticket.isMarked()) {
                    ticketNos.add(ticket.getTicketNo());
                    ids.add(ticket.getTicketNo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String senderName = AppPreferences.getInstance(TLApplication.getInstance()).getStringOrEmpty("name");
        // authMessage and receiverName are both read from the name input, so the request gets the
        // recipient name in both positions.
        String authMessage = nameInput.getText().toString();
        String receiverMobile = mobileInput.getText().toString();
        String receiverName = nameInput.getText().toString();

        // The loading state is cleared on both the success and the error path, so every response
        // ends with hideLoading.
        showLoading();

        ApiClient.getDefault().giftSend(senderName, receiverName, receiverMobile,
                authMessage, ticketNos, 1,
                new ResponseErrorHandler(context) {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);

                        // With a null response nothing is deleted and the screen stays; only the
                        // loading state is cleared below.
                        if (response != null) {
                            // Remove the sent tickets from the local DB
                            TicketDatabase db = new TicketDatabase(GiftSendView.this.getContext());

                            try {
                                db.open();

                                // When every ticket was sent, the whole showtime is removed using
                                // the first ticket's showtime id; otherwise only the sent ticket
                                // numbers are removed. Any exception here is swallowed, and close
                                // still runs in finally.
                                if (allSelected) {
                                    db.deleteShowtime(tickets.get(0).getShowtime().getIdShowtime());
                                } else {
                                    db.deleteTickets(ids);
                                }
                            } catch (Exception ge) {
                                // Ignore this exception
                            } finally {
                                db.close();
                            }

                            try {
                                // The cast needs the view's context to be a NewMainActivity;
                                // otherwise the refresh is skipped silently.
                                NewMainActivity container = ((NewMainActivity) GiftSendView.this.getContext());
                                container.updateGuideView();
                                container.refreshMainView();
                            } catch (Exception e) {
                                // Ignore this exception
                            }

                            GiftResultView resultView = new GiftResultView(GiftSendView.this.getContext(), flipper);
                            flipper.addView(resultView);

                            flipper.clearAnimation();
                            flipper.setInAnimation(AnimationUtils.loadAnimation(GiftSendView.this.getContext(), R.anim.in_fade));
                            flipper.setOutAnimation(AnimationUtils.loadAnimation(GiftSendView.this.getContext(), R.anim.in_fade));
                            flipper.showNext();

                            // After the result view is added last, each removal takes the child
                            // just before it. With children [A, B, result], the first call removes
                            // B and the second removes A, leaving only the result view.
                            flipper.removeViewAt(flipper.getChildCount() - 2);
                            flipper.removeViewAt(flipper.getChildCount() - 2);
                        }

                        GiftSendView.this.hideLoading();
                    }

                    @Override
                    public void onError(int errCode, String errMsg, Response response) {
                        super.onError(errCode, errMsg, response);

                        GiftSendView.this.hideLoading();
                    }
                });
    }

    public void updateSendButton() {
        // The overlay is visible while either field is empty and hidden once both have text; it
        // carries the same label as the real send button.
        if (nameInput.getText().toString().equals("") ||
                mobileInput.getText().toString().equals("")) {
            sendButtonOverlay.setVisibility(View.VISIBLE);
        } else {
            sendButtonOverlay.setVisibility(View.GONE);
        }
    }

    public void setRecipient(String name, String mobile) {
       // Set the picked contact's name and mobile number
       nameInput.setText(name);
       mobileInput.setText(mobile); // Set mobile input with the given mobile number

       // Focus the name input and show the keyboard once posted
       nameInput.post(new Runnable() {
          @Override
          public void run() {
              // Focus the name input field and show keyboard
              nameInput.setFocusableInTouchMode(true);
              nameInput.requestFocus();
              InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
              imm.showSoftInput(nameInput, 0);
          }
       });

       // The text watchers have already run for both setText calls. This call repeats the check
       // once both values are in place.
       updateSendButton();
    }
}
