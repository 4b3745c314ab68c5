/*
 * Shows a list of tickets that can be handed to another user, lets the user mark some or all of
 * them, and opens a send screen for the marked ones. The view lives inside a ViewFlipper that is
 * passed in. The back button pops this screen off the flipper, and the transfer button pushes a
 * GiftSendView. reload() fetches a TradeGroup for ticketKey and fills the header fields, the
 * product image and the list. Marks are stored on the Ticket objects themselves, and
 * updateTransferButton() recomputes the button and the select-all icon from them after every
 * change.
 */
package com.brivetro.ticketn.activity.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import app.ticket.Ticket;
import app.ticket.TradeGroup;

import java.util.ArrayList;

import net.lanvador.android.widget.CXManagedImageView;
import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

public class TicketTransferView extends TicketView {
    /**
     * Held as a field so the loader, and the listener set on it, stay referenced after
     * loadTickets' callback returns.
     */
    private RemoteImageLoader imageLoader;
    private RoundedBitmapDrawable ticketImage;
    private TicketListAdapter adapter;
    /**
     * Starts empty so the adapter and the counting loops work before the first load. onSuccess
     * replaces it with the bundle's own list, which is cast and not copied, so marks set here are
     * also visible through ticketBundle.
     */
    private ArrayList<Ticket> tickets = new ArrayList<Ticket>();
    /**
     * Set in the same callback that replaces tickets. It is therefore non-null whenever tickets
     * holds any entries.
     */
    private TradeGroup ticketBundle;
    private Context context;
    private String ticketKey;
    private ListView ticketList;
    private TextView transferButton;

    public TicketTransferView(Context context, final ViewFlipper flipper, String ticketKey) {
        super(context);
        // The inflated layout must be attached first, because every findViewById below searches
        // this view's children.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.ticket_transfer_view, null));
        this.context = context;
        this.ticketKey = ticketKey;
        
        findViewById(R.id.ticket_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
                flipper.showPrevious();
                // Drops the last child of the flipper after stepping back, which discards this
                // screen when it is the topmost one.
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });
        
        TextView title = (TextView)findViewById(R.id.ticket_view_title);
        title.setText(getLocalizedText("103003001", "티켓 전달하기"));
        applyTextFont(title, "R");
        
        transferButton = (TextView)findViewById(R.id.ticket_transfer_btn_transfer);
        ticketList = (ListView)findViewById(R.id.ticket_transfer_ticketlist);

        // The button starts disabled and grey because no ticket is marked yet.
        // updateTransferButton and the select-all handler switch between this state and the
        // enabled white one.
        transferButton.setText(getLocalizedText("103003009", "전달할 티켓을 선택하세요"));
        transferButton.setEnabled(false);
        transferButton.setTextColor(Color.parseColor("#666666"));
        transferButton.setBackgroundResource(R.drawable.selector_btn_ticket_inactive);

        applyTextFont(transferButton, "M");

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.ticket_transfer_list_header, null, false);
        // The header is added before setAdapter, which older Android versions require. It sits
        // above the ticket rows and shifts their list positions, but not the positions the
        // adapter's getView receives.
        ticketList.addHeaderView(headerView);
        
        findViewById(R.id.ticket_transfer_all_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // markAll becomes true if any ticket is unmarked. The click then marks
                    // everything, and only clears everything when all were already marked. For
                    // example, with 3 tickets and 2 marked, all 3 become marked and the label
                    // shows "(3)". With an empty list, markAll stays false and the button stays
                    // disabled.
                    boolean markAll = false;

                    for (int i = 0; i < tickets.size(); i++) {
                        if (!tickets.get(i).isMarked()) markAll = true;
                    }

                    for (int i = 0; i < tickets.size(); i++) {
                        tickets.get(i).setMarked(markAll);
                    }

                    if (markAll) {
                        ((ImageView)findViewById(R.id.ticket_transfer_allselect_imageview)).setImageResource(R.drawable.ico_ntop_checked);

                        String value = getLocalizedText("103003010", "선택완료 {0}").replace("{0}", "(" + tickets.size() + ")");
                        transferButton.setText(value);
                        transferButton.setEnabled(true);
                        transferButton.setTextColor(Color.parseColor("#FFFFFF"));
                        transferButton.setBackgroundResource(R.drawable.selector_btn_ticket);
                    } else {
                        ((ImageView)findViewById(R.id.ticket_transfer_allselect_imageview)).setImageResource(R.drawable.ico_ntop_unchecked);

                        transferButton.setText(getLocalizedText("103003009", "전달할 티켓을 선택하세요"));
                        transferButton.setEnabled(false);
                        transferButton.setTextColor(Color.parseColor("#666666"));
                        transferButton.setBackgroundResource(R.drawable.selector_btn_ticket_inactive);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Redraws the rows so each checkbox follows the new marks. The adapter is created
                // below this listener, but it exists before any click can run.
                adapter.notifyDataSetChanged();
            }
        });

        adapter = new TicketListAdapter();
        ticketList.setAdapter(adapter);

        findViewById(R.id.ticket_transfer_btn_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int markedCount = 0;

                for (int i = 0; i < tickets.size(); i++) {
                    if (tickets.get(i).isMarked()) {
                        markedCount++;
                    }
                }

                // Guards against a click with nothing marked, in addition to the disabled state of
                // the button.
                if (markedCount <= 0) return;

                // The whole bundle is passed on. The marks on its tickets tell which ones were
                // chosen, because tickets is the bundle's own list.
                GiftSendView sendView = new GiftSendView(getContext(), flipper, ticketBundle);
                flipper.addView(sendView);

                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
                flipper.showNext();
            }
        });
    }

    /**
     * Recomputes the bottom button and the select-all icon from the current marks. It is called by
     * both row click handlers.
     */
    public void updateTransferButton() {
        int markedCount = 0;

        for (int i = 0; i < tickets.size(); i++) {
            if (tickets.get(i).isMarked()) markedCount++;
        }

        // Zero marked covers the empty list too, so an unloaded screen keeps the disabled button.
        if (markedCount == 0) {
            ((ImageView)findViewById(R.id.ticket_transfer_allselect_imageview)).setImageResource(R.drawable.ico_ntop_unchecked);

            transferButton.setText(getLocalizedText("103003009", "전달할 티켓을 선택하세요"));
            transferButton.setEnabled(false);
            transferButton.setTextColor(Color.parseColor("#666666"));
            transferButton.setBackgroundResource(R.drawable.selector_btn_ticket_inactive);
        } else {
            // The select-all icon is shown checked only when every ticket is marked. For example,
            // with 4 tickets and 2 marked, the icon is unchecked but the button still enables with
            // "(2)".
            if (tickets.size() == markedCount) {
                ((ImageView)findViewById(R.id.ticket_transfer_allselect_imageview)).setImageResource(R.drawable.ico_ntop_checked);
            } else {
                ((ImageView)findViewById(R.id.ticket_transfer_allselect_imageview)).setImageResource(R.drawable.ico_ntop_unchecked);
            }

            String value = getLocalizedText("103003010", "선택완료 {0}").replace("{0}", "(" + markedCount + ")");
            transferButton.setText(value);
            transferButton.setEnabled(true);
            transferButton.setTextColor(Color.parseColor("#FFFFFF"));
            transferButton.setBackgroundResource(R.drawable.selector_btn_ticket);
        }
    }

    /**
     * Shows the loading indicator, then starts the request. hideLoading runs in either callback,
     * so the indicator clears on success and on error.
     */
    public void reload() {
        showLoading();
        loadTickets();
    }

    private void loadTickets() {
        // Runs asynchronously. Everything below fills the screen only when the response arrives,
        // and assumes result is a TradeGroup.
        ApiClient.getDefault().getGiftTargets(this.ticketKey, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                TradeGroup bundle = (TradeGroup)result;

                TextView ticketTitle = (TextView)findViewById(R.id.ticket_transfer_info_title);
                ticketTitle.setText(bundle.getProduct().getName());
                applyTextFont((TextView)findViewById(R.id.ticket_transfer_info_title), "B");
                
                TextView venueName = (TextView)findViewById(R.id.ticket_transfer_info_venuename);
                venueName.setText(bundle.getVenue().getName());
                applyTextFont((TextView)findViewById(R.id.ticket_transfer_info_venuename), "R");
                
                TextView showDateText = (TextView)findViewById(R.id.ticket_transfer_info_dateshow);
                showDateText.setText(bundle.getShowtime().getFullName());
                applyTextFont((TextView)findViewById(R.id.ticket_transfer_info_dateshow), "R");
                
                // The expiry label, its value and the note explain how long the recipient has to
                // register the ticket before the transfer is cancelled.
                TextView regist2ExpireLabel = (TextView)findViewById(R.id.ticket_transfer_label_expire);
                regist2ExpireLabel.setText(getLocalizedText("103003004", "티켓 등록 유효기간"));
                applyTextFont((TextView)findViewById(R.id.ticket_transfer_label_expire), "R");
                
                TextView regist2ExpireValue = (TextView)findViewById(R.id.ticket_transfer_value_expire);
                regist2ExpireValue.setText(bundle.getRegistExpireTimeText());
                applyTextFont((TextView)findViewById(R.id.ticket_transfer_value_expire), "B");
                
                TextView regist2ExpireInfo = (TextView)findViewById(R.id.ticket_transfer_info_expire);
                regist2ExpireInfo.setText(getLocalizedText("103003006", "* 유효기간 내에 수신자가 티켓을 등록하지 않을 경우\n티켓 전달은 자동 취소되어 발신자에게 회수됩니다."));
                applyTextFont((TextView)findViewById(R.id.ticket_transfer_info_expire), "R");
                
                String imageUrl = bundle.getProduct().getThumbnailImage();
                imageLoader = new RemoteImageLoader();
                // The listener covers an image that arrives later, and a null drawable there
                // leaves the placeholder in place.
                imageLoader.setListener(new RemoteImageLoader.LoadListener() {
                    @Override
                    public void onImageLoaded(RemoteImageLoader sender, CachedBitmapDrawable cachedBitmapDrawable) {
                        if (cachedBitmapDrawable != null) {
                            Bitmap bitmap = cachedBitmapDrawable.getBitmap();

                            ticketImage = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                            // The corner radius is the larger side of the bitmap. A 120×80 image,
                            // for example, gets a radius of 120.
                            ticketImage.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()));
                            ((CXManagedImageView)findViewById(R.id.ticket_transfer_ticketimage)).setImageDrawable(ticketImage);
                        }
                    }
                });

                // load may also return a drawable right away, which is handled here the same way
                // as in the listener.
                BitmapDrawable imageDrawable = imageLoader.load(getContext(), imageUrl);
                if (imageDrawable != null) {
                    Bitmap bitmap = imageDrawable.getBitmap();

                    ticketImage = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    ticketImage.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    ((CXManagedImageView)findViewById(R.id.ticket_transfer_ticketimage)).setImageDrawable(ticketImage);
                }

                ticketBundle = bundle;
                // Replacing the list discards any marks from before a reload, since the response
                // brings fresh Ticket objects.
                tickets = (ArrayList<Ticket>)bundle.getTickets();

                TextView titleTransList = (TextView)findViewById(R.id.ticket_transfer_title_list);
                titleTransList.setText(getLocalizedText("103003007", "전달 가능한 티켓"));
                applyTextFont((TextView)findViewById(R.id.ticket_transfer_title_list), "R");
                
                // Fills the count into the "{0}" slot. Three tickets with the fallback text give
                // "총3매".
                String ticketTotlaValue = getLocalizedText("103003008", "총{0}매").replace("{0}", String.valueOf(tickets.size()));
                TextView ticketTotal = (TextView)findViewById(R.id.ticket_transfer_value_ticketcount);
                ticketTotal.setText(ticketTotlaValue);
                applyTextFont((TextView)findViewById(R.id.ticket_transfer_value_ticketcount), "B");
                
                // The adapter reads tickets on every call, so this notification is enough for it
                // to pick up the new list.
                adapter.notifyDataSetChanged();

                hideLoading();
            }

            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);

                hideLoading();
            }
        });
    }

    /**
     * Reads the outer tickets list directly instead of keeping its own copy, so it always follows
     * the list current at the time of each call.
     */
    public class TicketListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tickets.size();
        }

        @Override
        public Object getItem(int position) {
            return tickets.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since tickets carry no id used here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View holder;

            // Reuses convertView when given. Because of that, every visibility and listener below
            // is set again on each bind, so that a recycled row shows and edits the ticket now at
            // this position.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder = vi.inflate(R.layout.ticket_transfer_ticket_list_item, parent, false);
            } else {
                holder = convertView;
            }

            // The balloon pieces depend on the row's place. With 3 tickets, row 0 shows top-left
            // only, row 1 shows the bottom only, and row 2 shows top-right and the bottom. A
            // single ticket takes only the first branch, which leaves top-right as it already is.
            if (position == 0) {
                holder.findViewById(R.id.ticket_transfer_item_balloon_topleft).setVisibility(View.VISIBLE);
                holder.findViewById(R.id.ticket_transfer_item_balloon_bottom).setVisibility(View.GONE);

                if (tickets.size() != 1) {
                    holder.findViewById(R.id.ticket_transfer_item_balloon_topright).setVisibility(View.GONE);
                }
            } else if (position == tickets.size() - 1) {
                holder.findViewById(R.id.ticket_transfer_item_balloon_topleft).setVisibility(View.GONE);
                holder.findViewById(R.id.ticket_transfer_item_balloon_topright).setVisibility(View.VISIBLE);
                holder.findViewById(R.id.ticket_transfer_item_balloon_bottom).setVisibility(View.VISIBLE);
            } else {
                holder.findViewById(R.id.ticket_transfer_item_balloon_topleft).setVisibility(View.GONE);
                holder.findViewById(R.id.ticket_transfer_item_balloon_topright).setVisibility(View.GONE);
                holder.findViewById(R.id.ticket_transfer_item_balloon_bottom).setVisibility(View.VISIBLE);
            }
            
            final Ticket ticket = (Ticket)getItem(position);

            TextView seatNo = (TextView)holder.findViewById(R.id.ticket_transfer_info_title);
            // The seat class and the seat number are joined with no separator.
            seatNo.setText(ticket.getSeatClass() + ticket.getSeatNo());
            applyTextFont((TextView)holder.findViewById(R.id.ticket_transfer_info_title), "B");

            TextView discountName = (TextView)holder.findViewById(R.id.ticket_transfer_info_discount);
            discountName.setText(ticket.getDiscountName());
            // An empty discount name hides the field instead of leaving a blank line.
            if (ticket.getDiscountName().isEmpty()) {
                holder.findViewById(R.id.ticket_transfer_info_discount).setVisibility(View.GONE);
            } else {
                holder.findViewById(R.id.ticket_transfer_info_discount).setVisibility(View.VISIBLE);
            }
            applyTextFont((TextView)holder.findViewById(R.id.ticket_transfer_info_discount), "R");

            TextView priceValue = (TextView)holder.findViewById(R.id.ticket_transfer_info_price);
            priceValue.setText(ticket.getSaleAmountDisplay());
            applyTextFont((TextView)holder.findViewById(R.id.ticket_transfer_info_price), "R");

            TextView discountNotice = (TextView)holder.findViewById(R.id.ticket_transfer_info_notice);
            discountNotice.setText(ticket.getDescription());
            applyTextFont((TextView)holder.findViewById(R.id.ticket_transfer_info_notice), "R");

            // The badge is shown only for tickets whose inspect info reports an authenticated
            // discount.
            if (ticket.getInspectInfo().isAuthDiscount()) {
                holder.findViewById(R.id.ticket_transfer_inspected_imageview).setVisibility(View.VISIBLE);
            } else {
                holder.findViewById(R.id.ticket_transfer_inspected_imageview).setVisibility(View.GONE);
            }

            // The checkbox shows the stored mark, which matters when a recycled row last showed
            // another ticket.
            final boolean isMarked = ticket.isMarked();

            ((CheckBox)holder.findViewById(R.id.ticket_transfer_check)).setChecked(isMarked);

            // Tapping anywhere on the row flips the checkbox and then copies its new state into
            // the ticket, so the mark and the box stay equal.
            holder.findViewById(R.id.ticket_transfer_item_wrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckBox)holder.findViewById(R.id.ticket_transfer_check)).isChecked()) {
                        ((CheckBox)holder.findViewById(R.id.ticket_transfer_check)).setChecked(false);
                    } else {
                        ((CheckBox)holder.findViewById(R.id.ticket_transfer_check)).setChecked(true);
                    }

                    ticket.setMarked(((CheckBox)holder.findViewById(R.id.ticket_transfer_check)).isChecked());

                    updateTransferButton();
                }
            });

            holder.findViewById(R.id.ticket_transfer_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A CheckBox toggles itself before its click listener runs, so isChecked
                        // here is already the new state.
                        ticket.setMarked(((CheckBox)view).isChecked());

                        updateTransferButton();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            holder.findViewById(R.id.ticket_transfer_notice_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.findViewById(R.id.ticket_transfer_notice_popup).setVisibility(View.VISIBLE);

                    // Center the popup over the notice title, offset by the item's horizontal padding
                    int arrowLeft = holder.findViewById(R.id.ticket_transfer_notice_title).getLeft() + holder.findViewById(R.id.ticket_transfer_notice_title).getWidth() / 2;
                    // Half the popup's width. The left margin therefore becomes the title centre
                    // minus this half, plus 16dp. For example, a title at left 100px and 40px wide
                    // gives a centre of 120. A 200px popup gives a half of 100, and 16dp at
                    // density 2 is 32px, so the left margin is 52px.
                    int imgViewWidth = holder.findViewById(R.id.ticket_transfer_notice_popup).getWidth() / 2;

                    RelativeLayout.LayoutParams imgViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imgViewParam.setMargins(arrowLeft - imgViewWidth + UiHelper.dpToPx(context, 16.0F), 0, UiHelper.dpToPx(context, 16.0F), UiHelper.dpToPx(context, 15.0F));
                    // Aligning to the wrapper's bottom, with a 15dp bottom margin, keeps the popup
                    // inside the row it belongs to.
                    imgViewParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ticket_transfer_item_wrapper);
                    holder.findViewById(R.id.ticket_transfer_notice_popup).setLayoutParams(imgViewParam);
                    holder.findViewById(R.id.ticket_transfer_notice_popup).setVisibility(View.VISIBLE);
                }
            });

            holder.findViewById(R.id.ticket_transfer_btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only hides the popup, and does not change the ticket's mark.
                    holder.findViewById(R.id.ticket_transfer_notice_popup).setVisibility(View.GONE);
                }
            });

            return holder;
        }
    }
}
