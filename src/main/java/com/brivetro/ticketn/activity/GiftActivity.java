/*
 * Lists the tickets of one showtime that can be gifted, lets the user mark them, and hands the
 * whole group to GiftSendActivity. onCreate reads the showtime id and an optional preselected
 * ticket number and sets up the list and send button. loadGiftDetail then fetches a TradeGroup
 * whose tickets replace gifts. The marked flag on each Ticket is the selection state: row
 * checkboxes, the select-all branch of onClick and the preselection all write it, and
 * updateSendButtonState counts it to switch between the send button and the empty message. A
 * result code of resultDone from the send screen finishes this screen as well.
 */
package com.brivetro.ticketn.activity;

import app.ticket.Ticket;
import app.ticket.TradeGroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.ArrayList;

import net.lanvador.android.widget.CXManagedImageView;
import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

public class GiftActivity extends BaseActivity {

    /**
     * Used both as the request code for GiftSendActivity and as the result code that makes
     * onActivityResult finish this screen; its value 1 equals the platform's RESULT_FIRST_USER.
     */
    public static int resultDone = 1;
    private Context context;
    private ListView giftListView;
    private GiftListAdapter giftAdapter;
    private ArrayList<Ticket> gifts = new ArrayList<>();
    private TradeGroup giftDetail;
    /**
     * Showtime id from the "idShowTime" extra; the only input to getGiftTargets.
     */
    private String showTimeId;
    private RemoteImageLoader imageLoader;
    private RoundedBitmapDrawable roundedImageDrawable;
    private TextView sendButton;
    private TextView emptyMessageView;
    /**
     * Ticket number from the "_selectedTicketNo" extra, or null when that extra is absent.
     */
    private String selectedTicketNo;

    private void loadGiftDetail() {

        // On success this fills the header texts, loads the thumbnail, swaps in the ticket list
        // and then refreshes the adapter; the indicator shown by onCreate is dismissed in both
        // callbacks.
        ApiClient.getDefault().getGiftTargets(showTimeId, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                TradeGroup tradeGroup = (TradeGroup) response;

                TextView titleView = (TextView) findViewById(R.id.titleText);
                titleView.setText(tradeGroup.getProduct().getName());

                ((TextView) findViewById(R.id.cinemaText)).setText(tradeGroup.getVenue().getName());
                ((TextView) findViewById(R.id.timeText)).setText(tradeGroup.getShowtime().getFullName());

                String imagePath = tradeGroup.getProduct().getThumbnailImage();

                imageLoader = new RemoteImageLoader();
                // The listener handles images that arrive later; the return value of load below
                // handles images the loader hands back at once, and both paths apply the same
                // rounding.
                imageLoader.setListener(new RemoteImageLoader.LoadListener() {
                    @Override
                    public void onImageLoaded(RemoteImageLoader remoteImageLoader, CachedBitmapDrawable cachedBitmapDrawable) {
                        if (cachedBitmapDrawable != null) {
                            Bitmap bitmap = cachedBitmapDrawable.getBitmap();
                            roundedImageDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            // The corner radius is the larger side, for example 120 for a 120x80
                            // bitmap, so it is at least half of each dimension.
                            roundedImageDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()));
                            CXManagedImageView imageView = (CXManagedImageView) findViewById(R.id.imageView);
                            imageView.setImageDrawable(roundedImageDrawable);
                        }
                    }
                });
                BitmapDrawable bitmapDrawable = imageLoader.load(GiftActivity.this, imagePath);
                if (bitmapDrawable != null) {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    roundedImageDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    roundedImageDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    CXManagedImageView imageView = (CXManagedImageView) findViewById(R.id.imageView);
                    imageView.setImageDrawable(roundedImageDrawable);
                }

                giftDetail = tradeGroup;

                // From here on, gifts is the list that the adapter and every counting loop read.
                gifts = (ArrayList) tradeGroup.getTickets();

                TextView billsText = (TextView) findViewById(R.id.billCountText);
                // The count shown is every ticket in the group, not only the marked ones.
                billsText.setText(GiftActivity.this.getString(R.string.way_to_gift) + " " + gifts.size() + getString(R.string.bills));

                // Marks each ticket whose number equals the preselected one, updates the send
                // button for that selection, then clears the preselection.
                if (GiftActivity.this.selectedTicketNo != null) {
                    for (int i = 0; i < gifts.size(); i++) {
                        Ticket gift = gifts.get(i);
                        if (gift.getTicketNo().equals(GiftActivity.this.selectedTicketNo)) {
                            gift.setMarked(true);
                        }
                    }
                    updateSendButtonState();
                    GiftActivity.this.selectedTicketNo = null;
                }

                // Redraws the rows after the list was replaced.
                giftAdapter.notifyDataSetChanged();

                dismissLoading();
            }

            @Override
            public void onError(int code, String message, Response rawResponse) {
                super.onError(code, message, rawResponse);

                dismissLoading();
            }
        });
    }

    /**
     * Counts marked tickets; zero hides the send button and shows the empty message, otherwise the
     * button reads the order label plus the count, so 2 of 5 marked gives "(2)".
     */
    public void updateSendButtonState() {
        int cnt = 0;
        for (int i = 0; i < gifts.size(); i++) {
            Ticket gift = gifts.get(i);
            if (gift.isMarked()) {
                cnt++;
            }
        }

        if (cnt == 0) {
            sendButton.setVisibility(View.GONE);
            emptyMessageView.setVisibility(View.VISIBLE);
        } else {
            emptyMessageView.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);

            sendButton.setText(GiftActivity.this.getString(R.string.way_to_gift_order) + " (" + cnt + ")");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultDone finishes this screen; any other result code keeps the list open.
        if (resultCode == GiftActivity.resultDone) {
            finish();
        }
    }

    /**
     * Select-all toggle: if at least one ticket is unmarked, every ticket becomes marked,
     * otherwise every ticket becomes unmarked. With 2 of 3 marked, all 3 end up marked and the
     * button reads "(3)"; with an empty list the flag stays false and the empty message is shown.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChoice:
                try {
                    boolean isUnmarkedItem = false;
                    for (int i = 0; i < gifts.size(); i++) {
                        Ticket gift = gifts.get(i);
                        if (!gift.isMarked()) {
                            isUnmarkedItem = true;
                        }
                    }

                    for (int i = 0; i < gifts.size(); i++) {
                        Ticket gift = gifts.get(i);
                        gift.setMarked(isUnmarkedItem);
                    }

                    if (isUnmarkedItem) {
                        emptyMessageView.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        sendButton.setText(GiftActivity.this.getString(R.string.way_to_gift_order) + " (" + gifts.size() + ")");
                    } else {
                        emptyMessageView.setVisibility(View.VISIBLE);
                        sendButton.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Refreshes the checkboxes to match the new marks.
                giftAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        bindCloseButton();

        context = this;

        Intent intent = this.getIntent();
        this.showTimeId = intent.getStringExtra("idShowTime");
        this.selectedTicketNo = intent.getStringExtra("_selectedTicketNo");

        emptyMessageView = (TextView) findViewById(R.id.emptyText);
        sendButton = (TextView) findViewById(R.id.btnSend);
        giftListView = (ListView) this.findViewById(R.id.list);

        // The header sits above the adapter rows; positions passed to getView still start at 0 for
        // the first ticket.
        View header = getLayoutInflater().inflate(R.layout.order_item_layout, null, false);
        giftListView.addHeaderView(header);

        giftAdapter = new GiftListAdapter();
        giftListView.setAdapter(giftAdapter);

        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts marked tickets at click time; with none, a message sheet is shown and
                // nothing is started.
                int sendCount = 0;
                for (int i = 0; i < gifts.size(); i++) {
                    Ticket gift = gifts.get(i);
                    if (gift.isMarked()) {
                        sendCount++;
                    }
                }

                if (sendCount <= 0) {
                    BottomSheetDialogs.showMessageSheet(context, context.getString(R.string.notify), getString(R.string.selected_item_empty), "확인");
                    return;
                }

                Intent intent = new Intent(GiftActivity.this, GiftSendActivity.class);
                // The whole TradeGroup is passed, not only the marked tickets.
                intent.putExtra("giftTargets", giftDetail);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Started with resultDone as request code; onActivityResult checks only the result
                // code.
                startActivityForResult(intent, GiftActivity.resultDone);
            }
        });

        showLoading();
        // The loading indicator is dismissed by loadGiftDetail's callbacks.
        loadGiftDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adapter over gifts; each row's checkbox and buttons write to the Ticket at its position and
     * call back into updateSendButtonState.
     */
    public class GiftListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int i) {
            return gifts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parentView) {
            View view = convertView;
            // Rows are recycled, so the position branches below reset the header and footer
            // visibility for each bind.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.gift_temp_item_layout, parentView, false);
            }

            // The first row shows the header and hides the footer, and hides its separator when
            // there is more than one ticket. The last row shows separator and footer, and middle
            // rows show only the footer.
            if (position == 0) {
                view.findViewById(R.id.header1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.footer).setVisibility(View.GONE);
                if (gifts.size() != 1) {
                    view.findViewById(R.id.separator).setVisibility(View.GONE);
                }
            } else if (position == gifts.size() - 1) {
                view.findViewById(R.id.header1).setVisibility(View.GONE);
                view.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                view.findViewById(R.id.footer).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.header1).setVisibility(View.GONE);
                view.findViewById(R.id.separator).setVisibility(View.GONE);
                view.findViewById(R.id.footer).setVisibility(View.VISIBLE);
            }

            final Ticket gift = gifts.get(position);

            ((TextView) view.findViewById(R.id.titleText)).setText(gift.getSeatClass() + gift.getSeatNo());
            ((TextView) view.findViewById(R.id.tuttiText)).setText(gift.getDiscountName());
            // Rows with no discount name hide that text, and other rows show it.
            if (gift.getDiscountName().isEmpty()) {
                view.findViewById(R.id.tuttiText).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.tuttiText).setVisibility(View.VISIBLE);
            }
            ((TextView) view.findViewById(R.id.priceText)).setText(gift.getSaleAmountDisplay());

            // Tickets whose inspect info reports an auth discount show the cannelEnableView
            // marker.
            if (gift.getInspectInfo().isAuthDiscount()) {
                view.findViewById(R.id.cannelEnableView).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.cannelEnableView).setVisibility(View.GONE);
            }

            boolean isMarked = gift.isMarked();

            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            // The checkbox mirrors the stored mark, so a recycled row does not keep another
            // ticket's state.
            checkBox.setChecked(isMarked);

            // The preselected ticket number is cleared once the list has been marked, so binding
            // a row does not change the user's choice.
            if (gift.getTicketNo().equals(GiftActivity.this.selectedTicketNo)) {
                gift.setMarked(true);
                ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(true);
            }

            final View row = view;
            // Tapping the row area flips the checkbox, copies its new state into the ticket, then
            // recounts.
            view.findViewById(R.id.btnCheck).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckBox) row.findViewById(R.id.checkbox)).isChecked()) {
                        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(false);
                    } else {
                        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
                    }
                    gift.setMarked(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
                    GiftActivity.this.updateSendButtonState();
                }
            });

            // A direct tap has already toggled the checkbox, so only its new state is stored.
            view.findViewById(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        gift.setMarked(((CheckBox) view).isChecked());
                        GiftActivity.this.updateSendButtonState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Shows the warning bubble and sets its position from the location of replaceButton
            // within the row.
            view.findViewById(R.id.replaceButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    row.findViewById(R.id.warningLayout).setVisibility(View.VISIBLE);

                    // Center the warning bubble horizontally over the button
                    int buttonMiddleX = row.findViewById(R.id.replaceButton).getLeft() + row.findViewById(R.id.replaceButton).getWidth() / 2;
                    int warningMiddleX = row.findViewById(R.id.warningLayout).getWidth() / 2;
                    // Left margin is the button centre minus half the bubble width, plus 16dp: a
                    // button at left 200 with width 80 has centre 240, and a bubble 160 wide gives
                    // 240 - 80 = 160 before the dp offset.
                    int middle = buttonMiddleX - warningMiddleX;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(middle + UiHelper.dpToPx(context, 16.0F), 0,
                            UiHelper.dpToPx(context, 16.0F), UiHelper.dpToPx(context, 15.0F));
                    // Aligns the bubble's bottom with btnCheck's bottom, raised by the 15dp bottom
                    // margin.
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.btnCheck);
                    row.findViewById(R.id.warningLayout).setLayoutParams(params);

                    row.findViewById(R.id.warningLayout).setVisibility(View.VISIBLE);
                }
            });

            view.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the bubble; its layout params stay as last set.
                    row.findViewById(R.id.warningLayout).setVisibility(View.GONE);
                }
            });

            return view;
        }
    }
}
