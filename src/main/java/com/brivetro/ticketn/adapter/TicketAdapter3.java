/*
 * Shows one ticket reservation from a single TicketInfo as a fixed list of seven rows: a summary
 * card, counts, a list of individual tickets, transfer details, phone details, a confirm message
 * and a pair of action buttons. getItemViewType maps each position to a row kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills that
 * holder from the shared data field. Nested values are read through Optional chains that fall back
 * to empty text, zero or a hidden section. The context field is captured in onCreateViewHolder, so
 * binding relies on a holder having been created first. User actions either open
 * DeviceLimitationNoticeActivity or report a DTO with its action type to the DataCallback given to
 * the constructor.
 */
package com.brivetro.ticketn.adapter;

import model.CardItem;
import model.PhoneInfo;
import dto.RegisterButtonDto;
import model.RegisterNotice;
import model.ReservationSummary;
import model.TicketInfo;
import model.TicketItem;
import model.TransferInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.DataCallback;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.DeviceLimitationNoticeActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.util.LocalizationUtil;

import java.util.List;
import java.util.Optional;

/**
 * Holds one TicketInfo at a time, and every row is bound from that same object, so replacing it
 * through update affects all seven rows on their next bind.
 */
public class TicketAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set from the parent view in onCreateViewHolder. Bind code and click handlers use it for
     * inflation, system services, localization and starting activities, and it stays null until
     * the first holder is created.
     */
    private Context context;

    /**
     * View-type codes. Each one equals the adapter position that getItemViewType returns it for,
     * and typeTicket also covers any position outside 1 to 6.
     */
    private final int typeTicket = 0;
    private final int typeAmount = 1;
    private final int typeItems = 2;
    private final int typeTransfer = 3;
    private final int typePhone = 4;
    private final int typeConfirm = 5;
    private final int typeButtons = 6;

    /**
     * Source of all row content and may be null. In that case the Optional chains in
     * onBindViewHolder yield empty strings, zero counts and hidden sections.
     */
    private TicketInfo data;

    /**
     * Receives an action type plus the clicked DTO. It is called by the register text when no
     * register notice exists, and by both bottom buttons.
     */
    private DataCallback callback;

    /**
     * Icon for the summary card. Active tickets show it as is, and inactive ones show a grayscale
     * copy. When it is null, the image view keeps its current drawable.
     */
    private Drawable defaultIcon;

    /**
     * Only stores the arguments. No views or context exist yet at this point.
     */
    public TicketAdapter3(Drawable defaultIcon, TicketInfo data, DataCallback callback) {

        this.defaultIcon = defaultIcon;

        this.data = data;

        this.callback = callback;
    }

    /**
     * Applies a zero-saturation filter to the given drawable in place and returns the same
     * instance, so callers pass a copy when the original must keep its colors.
     */
    private Drawable grayscale(Drawable drawable) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);// 0이면 완전 무채색 (흑백)

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        drawable.setColorFilter(filter);

        return drawable;
    }

    /**
     * Swaps the data and icon references without notifying the RecyclerView. Rows pick up the new
     * values the next time onBindViewHolder runs for them.
     */
    public void update(TicketInfo data, Drawable icon) {
        this.data = data;
        this.defaultIcon = icon;
    }

    @Override
    public int getItemCount() {
        // The count is fixed. A section with no data still occupies its row and hides its own
        // content instead of being removed from the list.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // For positions 1 to 6, position and view type are the same number. Position 0, and any
        // other value, falls through to the ticket summary row.
        if (position == 1) {
            return typeAmount;
        } else if (position == 2) {
            return typeItems;
        } else if (position == 3) {
            return typeTransfer;
        } else if (position == 4) {
            return typePhone;
        } else if (position == 5) {
            return typeConfirm;
        } else if (position == 6) {
            return typeButtons;
        }  else {
            return typeTicket;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Wrapping data once lets every section chain getters. A null anywhere in a chain ends in
        // the orElse default rather than throwing.
        Optional<TicketInfo> searchData = Optional.ofNullable(data);

        // Holders are told apart by their class, so the branch taken follows whichever holder
        // onCreateViewHolder built for the position's view type.
        if (holder instanceof TicketHolder) {
            final TicketHolder ticketHolder = (TicketHolder) holder;

            // Each text is set and then styled. A missing value is written as empty text, so a
            // recycled holder never shows the previous ticket's value.
            ticketHolder.productName.setText(searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getProductName)
                    .orElse(""));
            LocalizationUtil.applyTextStyle(context, ticketHolder.productName, "R");

            // A missing summary or color type yields 0, which the switch below sends to the
            // default background.
            int color = searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getColorType)
                    .orElse(0);

            // Codes 1 to 8 each select their own square background. Any other code, including 0,
            // reuses the same drawable as code 7.
            switch (color) {
                case 1:
                    ticketHolder.promotionThumbnail.setBackgroundResource(R.drawable.a3a61e0_square);
                    break;
                case 2:
                    ticketHolder.promotionThumbnail.setBackgroundResource(R.drawable.ec6b51_square);
                    break;
                case 3:
                    ticketHolder.promotionThumbnail.setBackgroundResource(R.drawable.b443e8_square);
                    break;
                case 4:
                    ticketHolder.promotionThumbnail.setBackgroundResource(R.drawable.e894b9_square);
                    break;
                case 5:
                    ticketHolder.promotionThumbnail.setBackgroundResource(R.drawable._82a31e_square);
                    break;
                case 6:
                    ticketHolder.promotionThumbnail.setBackgroundResource(R.drawable.f5a038_square);
                    break;
                case 7:
                    ticketHolder.promotionThumbnail.setBackgroundResource(R.drawable._3e51e0_square);
                    break;
                case 8:
                    ticketHolder.promotionThumbnail.setBackgroundResource(R.drawable._88da38_square);
                    break;
                default:
                    ticketHolder.promotionThumbnail.setBackgroundResource(R.drawable._3e51e0_square);
                    break;
            }

            ticketHolder.price.setText(searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getPrice)
                    .orElse(""));
            LocalizationUtil.applyTextStyle(context, ticketHolder.price, "R");

            ticketHolder.createDate.setText(searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getCreateDate)
                    .orElse(""));
            LocalizationUtil.applyTextStyle(context, ticketHolder.createDate, "R");

            ticketHolder.ticketAmount.setText(searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getTicketAmount)
                    .orElse(""));
            LocalizationUtil.applyTextStyle(context, ticketHolder.ticketAmount, "R");

            // The flag is compared only with 1. A missing summary gives 0, and 0 or any other
            // value renders the card as inactive.
            int active = searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getActiveFlag)
                    .orElse(0);

            if (active == 1) {
                // Active cards get the same accent color on both background panels, plus the
                // unaltered icon.
                ticketHolder.base.setBackgroundColor(Color.parseColor("#3a61e0"));
                ticketHolder.baseLeft.setBackgroundColor(Color.parseColor("#3a61e0"));
                // The icon block is skipped when the layout lacks main_img or no icon was
                // supplied.
                if (ticketHolder.mainImg != null && defaultIcon != null) {
                    ticketHolder.mainImg.setImageDrawable(defaultIcon);
                    // The oval ShapeDrawable supplies the outline that setClipToOutline clips
                    // against. Without this background there would be no oval outline to clip the
                    // icon to.
                    ticketHolder.mainImg.setBackground(new ShapeDrawable(new OvalShape()));
                    ticketHolder.mainImg.setClipToOutline(true);  // 원형 배경으로 클리핑
                }
            } else {
                // Inactive cards use one neutral color on both panels instead of the accent color.
                ticketHolder.base.setBackgroundColor(Color.parseColor("#888888"));
                ticketHolder.baseLeft.setBackgroundColor(Color.parseColor("#888888"));
                if (ticketHolder.mainImg != null && defaultIcon != null) {
                    // getConstantState().newDrawable().mutate() gives a copy with its own state,
                    // so the grayscale filter does not reach defaultIcon or other drawables built
                    // from the same resource.
                    Drawable gray = defaultIcon.getConstantState().newDrawable().mutate();
                    ticketHolder.mainImg.setImageDrawable(grayscale(gray));
                    ticketHolder.mainImg.setBackground(new ShapeDrawable(new OvalShape()));
                    ticketHolder.mainImg.setClipToOutline(true);  // 원형 배경으로 클리핑
                }
            }

            // A non-null register button shows the input field and its submit text, and both are
            // hidden otherwise. targetBtn is set to GONE in both branches.
            if (searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getRegisterButton).orElse(null) != null) {
                ticketHolder.installId.setVisibility(View.VISIBLE);
                ticketHolder.setMainDevice.setVisibility(View.VISIBLE);
                // The hint comes from the register button DTO and falls back to empty text when
                // the DTO has none.
                ticketHolder.installId.setHint(searchData
                        .map(TicketInfo::getSummary)
                        .map(ReservationSummary::getRegisterButton)
                        .map(RegisterButtonDto::getHint)
                        .orElse(""));
                LocalizationUtil.applyEditTextStyle(context, ticketHolder.installId, "R");
                // The label is looked up by key through LocalizationUtil, with the inline text
                // passed as the fallback.
                ticketHolder.setMainDevice.setText(LocalizationUtil.getLocalizedString(context, "103002007", "티켓 등록하기"));
                LocalizationUtil.applyTextStyle(context, ticketHolder.setMainDevice, "R");

                ticketHolder.targetBtn.setVisibility(View.GONE);
            } else {
                ticketHolder.installId.setVisibility(View.GONE);
                ticketHolder.setMainDevice.setVisibility(View.GONE);

                ticketHolder.targetBtn.setVisibility(View.GONE);
            }

            // The register text's click behavior depends on whether a register notice exists. With
            // one, the input goes through a notice screen first; without one, it goes straight to
            // the callback. The listener is replaced on each bind, so a recycled holder does not
            // keep the previous ticket's behavior.
            if (searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getRegisterNotice).isPresent()) {
                ticketHolder.setMainDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard, using the input field's window token, before
                        // the click does anything else.
                        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ticketHolder.installId.getWindowToken(), 0);

                        // An empty input does nothing in this branch, whereas the no-notice branch
                        // below reports the value even when it is empty.
                        if (!ticketHolder.installId.getText().toString().isEmpty()) {
                            // Read from the data field when the click happens, not at bind time,
                            // so it reflects whatever TicketInfo update has stored by then.
                            RegisterNotice registerNotice = data.getSummary().getRegisterNotice();

                            String title = registerNotice.getTitle();
                            String msg = registerNotice.getMessage();
                            String limitMsg = registerNotice.getLimitMessage();
                            String agreeMsg = registerNotice.getAgreeMessage();

                            // The four notice texts travel as string extras under fixed keys.
                            // activateAgreeBtn is added only in this register path, not in the
                            // activate-notice path below.
                            Intent intent = new Intent(context, DeviceLimitationNoticeActivity.class);

                            intent.putExtra("title", title);
                            intent.putExtra("message", msg);
                            intent.putExtra("agreeMessage", agreeMsg);
                            intent.putExtra("limitMessage", limitMsg);
                            intent.putExtra("activateAgreeBtn", true);

                            // The typed text is stored on the register button DTO through
                            // setInputValue before the DTO is attached to the intent.
                            RegisterButtonDto registerButtonDto = data.getSummary().getRegisterButton();
                            registerButtonDto.setInputValue(ticketHolder.installId.getText().toString());

                            // Started for a result with request code 0, which requires context to
                            // be an Activity. This adapter does not receive that result.
                            intent.putExtra("registerButtonDto", registerButtonDto);
                            ((Activity) context).startActivityForResult(intent, 0);
                        }
                    }
                });
            } else {
                // Without a notice, the click reports the register DTO, carrying the current
                // input, to the callback under the DTO's own action type.
                ticketHolder.setMainDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ticketHolder.installId.getWindowToken(), 0);

                        RegisterButtonDto registerButtonDto = data.getSummary().getRegisterButton();
                        registerButtonDto.setInputValue(ticketHolder.installId.getText().toString());

                        callback.onItemChanged(
                                registerButtonDto.getActionType(),
                                registerButtonDto
                        );
                    }
                });
            }

            // The in-device link shows only when an activate notice exists. Its notice screen is
            // started with startActivity and without the activateAgreeBtn extra.
            if (searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getActivateNotice).isPresent()) {
                ticketHolder.inDevice.setVisibility(View.VISIBLE);
                ticketHolder.inDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Activate and register notices share the RegisterNotice type, so the same
                        // four text fields are forwarded.
                        RegisterNotice activateNotice = data.getSummary().getActivateNotice();

                        String title = activateNotice.getTitle();
                        String msg = activateNotice.getMessage();
                        String limitMsg = activateNotice.getLimitMessage();
                        String agreeMsg = activateNotice.getAgreeMessage();

                        Intent intent = new Intent(context, DeviceLimitationNoticeActivity.class);

                        intent.putExtra("title", title);
                        intent.putExtra("message", msg);
                        intent.putExtra("agreeMessage", agreeMsg);
                        intent.putExtra("limitMessage", limitMsg);

                        context.startActivity(intent);
                    }
                });
            } else {
                // Hidden when no activate notice exists. A listener from an earlier bind is not
                // cleared, but a GONE view receives no clicks.
                ticketHolder.inDevice.setVisibility(View.GONE);
            }

            ticketHolder.targetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Centres the tooltip on the button. Example: a button with left 200 and width
                    // 80 has centre 240, and a tooltip 300 wide has half-width 150, so the left
                    // margin is 90. A tooltip not yet laid out reports width 0, so its margin is
                    // the button centre.
                    int targetX = ticketHolder.targetBtn.getLeft() + ticketHolder.targetBtn.getWidth() / 2;
                    int width = ticketHolder.targetLayout.getWidth() / 2;

                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Integer division truncates both halves. A negative result places the
                    // tooltip's left edge past the parent's left edge.
                    params2.setMargins(targetX - width, 0, 0, 0);
                    // Anchors the tooltip above target_btn vertically, while the left margin
                    // handles the horizontal alignment.
                    params2.addRule(RelativeLayout.ABOVE, R.id.target_btn);
                    ticketHolder.targetLayout.setLayoutParams(params2);

                    // Made visible only after the new params are set, so it first appears at the
                    // computed position.
                    ticketHolder.targetLayout.setVisibility(View.VISIBLE);
                }
            });

            // Closing uses GONE here, whereas the per-item tooltip below uses INVISIBLE and so
            // keeps its layout space.
            ticketHolder.closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ticketHolder.targetLayout.setVisibility(View.GONE);
                }
            });

        } else if (holder instanceof AmountHolder) {
            final AmountHolder amountHolder = (AmountHolder) holder;

            amountHolder.desc01.setText(searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getDesc01)
                    .orElse(""));
            // desc01 is the only text in the adapter styled with "B". Every other styled view uses
            // "R".
            LocalizationUtil.applyTextStyle(context, amountHolder.desc01, "B");

            amountHolder.desc02.setText(searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getDesc02)
                    .orElse(""));
            LocalizationUtil.applyTextStyle(context, amountHolder.desc02, "R");

            amountHolder.qrCount.setText(searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getQrCount)
                    .orElse(""));
            LocalizationUtil.applyTextStyle(context, amountHolder.qrCount, "R");

            // The localized template is expected to hold the {0} placeholder, which is replaced by
            // the select count, with 0 when the count is missing. Example: a count of 3 with the
            // fallback template puts 3 before the fallback suffix. A template without {0} is shown
            // unchanged.
            String countText = LocalizationUtil.getLocalizedString(context, "103002010", "{0}매");
            String count = countText.replace("{0}", String.valueOf(
                    searchData
                            .map(TicketInfo::getSummary)
                            .map(ReservationSummary::getSelectCount)
                            .orElse(0)
            ));
            amountHolder.selCount.setText(count);
            LocalizationUtil.applyTextStyle(context, amountHolder.selCount, "R");

        } else if (holder instanceof ItemsHolder) {
            final ItemsHolder itemsHolder = (ItemsHolder) holder;

            // A null or empty ticket list hides the whole container instead of leaving an empty
            // block.
            List<TicketItem> items = searchData
                    .map(TicketInfo::getTickets)
                    .orElse(null);

            if (items == null || items.size() <= 0) {
                itemsHolder.itemMainList.setVisibility(View.GONE);
            } else {
                itemsHolder.itemMainList.setVisibility(View.VISIBLE);

                // Clears the old child views before rebuilding, because this holder may be
                // recycled and addView would otherwise append to the previous ticket's rows.
                itemsHolder.itemMainList.removeAllViews();
                final LayoutInflater itemInflater = LayoutInflater.from(context);

                int listSize = items.size();

                for (int i = 0; i < listSize; i++) {
                    TicketItem item = items.get(i);

                    // Inflating with a null root drops the layout's root layout attributes, so
                    // addView gives each row the container's default layout params.
                    final View itemView = itemInflater.inflate(R.layout.ticket_item_detail, null, false);

                    // Connector images are trimmed by position. With three items, index 0 hides
                    // top and top_line, index 1 hides bottom and top_line, and index 2 hides
                    // bottom. A single item hides only top and keeps its bottom and top_line.
                    if (i == 0) {
                        if (listSize > 1) {
                            ((ImageView)itemView.findViewById(R.id.top)).setVisibility(View.GONE);
                            ((ImageView)itemView.findViewById(R.id.top_line)).setVisibility(View.GONE);
                        } else {
                            ((ImageView)itemView.findViewById(R.id.top)).setVisibility(View.GONE);
                        }
                    } else if (i == (listSize - 1)) {
                        ((ImageView)itemView.findViewById(R.id.bottom)).setVisibility(View.GONE);
                    } else {
                        ((ImageView)itemView.findViewById(R.id.bottom)).setVisibility(View.GONE);
                        ((ImageView)itemView.findViewById(R.id.top_line)).setVisibility(View.GONE);
                    }

                    ((TextView)itemView.findViewById(R.id.item_cartegory)).setText(item.getCategory());
                    // The category view is looked up a second time for styling because no local
                    // reference was kept when its text was set.
                    LocalizationUtil.applyTextStyle(context, (TextView)itemView.findViewById(R.id.item_cartegory), "R");

                    ((TextView)itemView.findViewById(R.id.item_name)).setText(item.getName());
                    LocalizationUtil.applyTextStyle(context, (TextView)itemView.findViewById(R.id.item_name), "R");

                    // getNfcId is called without a null check, so each item is expected to carry a
                    // non-null id, empty when absent. Only a non-empty id shows the NFC row, its
                    // icon and the tooltip controls.
                    if (!item.getNfcId().isEmpty()) {
                        itemView.findViewById(R.id.item_nfc_id_layout).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.item_nfc).setVisibility(View.VISIBLE);

                        itemView.findViewById(R.id.item_nfc).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int targetX = 0;
                                int width = 0;
                                RelativeLayout.LayoutParams params2;

                                // Uses the same centring as the summary tooltip, measured within
                                // this item view. It is anchored to the bottom of
                                // item_nick_name_layout with a 15 dp bottom margin that UiHelper
                                // converts to pixels.
                                targetX = itemView.findViewById(R.id.item_nfc).getLeft() + itemView.findViewById(R.id.item_nfc).getWidth() / 2;
                                width = itemView.findViewById(R.id.target_layout).getWidth() / 2;

                                params2 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params2.setMargins(targetX - width, 0, 0, UiHelper.dpToPx(context, 15.0F));
                                params2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_nick_name_layout);
                                // Every lookup goes through the captured itemView, so each row's
                                // listeners act only on that row's own tooltip.
                                itemView.findViewById(R.id.target_layout).setLayoutParams(params2);

                                itemView.findViewById(R.id.target_layout).setVisibility(View.VISIBLE);
                            }
                        });

                        itemView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hidden with INVISIBLE, so the tooltip keeps occupying its space
                                // after it is closed.
                                itemView.findViewById(R.id.target_layout).setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {
                        // Items without an NFC id hide both the id row and its icon. Each row view
                        // is freshly inflated, so there are no earlier listeners to clear.
                        itemView.findViewById(R.id.item_nfc_id_layout).setVisibility(View.GONE);
                        itemView.findViewById(R.id.item_nfc).setVisibility(View.GONE);
                    }

                    // Rows are added in list order, one inflated view per ticket.
                    itemsHolder.itemMainList.addView(itemView);
                }
            }

        } else if (holder instanceof TransferHolder) {
            final TransferHolder transferHolder = (TransferHolder) holder;

            // The whole transfer block is hidden when TransferInfo is absent. Otherwise each label
            // is localized by key and each value defaults to empty text.
            if (searchData.map(TicketInfo::getTransferInfo).isPresent()) {
                transferHolder.buyInfo.setVisibility(View.VISIBLE);

                transferHolder.buyInfoTv.setText(LocalizationUtil.getLocalizedString(context, "103002013", "거래정보"));
                LocalizationUtil.applyTextStyle(context, transferHolder.buyInfoTv, "R");

                transferHolder.buyGubunLabel.setText(LocalizationUtil.getLocalizedString(context, "103002014", "거래구분"));
                LocalizationUtil.applyTextStyle(context, transferHolder.buyGubunLabel, "R");

                transferHolder.buyGubunTv.setText(searchData
                        .map(TicketInfo::getTransferInfo)
                        .map(TransferInfo::getTradeType)
                        .orElse(""));
                LocalizationUtil.applyTextStyle(context, transferHolder.buyGubunTv, "R");

                transferHolder.buySiteLabel.setText(LocalizationUtil.getLocalizedString(context, "103002015", "예매처"));
                LocalizationUtil.applyTextStyle(context, transferHolder.buySiteLabel, "R");

                transferHolder.buySiteTv.setText(searchData
                        .map(TicketInfo::getTransferInfo)
                        .map(TransferInfo::getBookingSite)
                        .orElse(""));
                LocalizationUtil.applyTextStyle(context, transferHolder.buySiteTv, "R");

                transferHolder.buyNoLabel.setText(LocalizationUtil.getLocalizedString(context, "103002016", "예매번호"));
                LocalizationUtil.applyTextStyle(context, transferHolder.buyNoLabel, "R");

                transferHolder.buyNoTv.setText(searchData
                        .map(TicketInfo::getTransferInfo)
                        .map(TransferInfo::getBookingNumber)
                        .orElse(""));
                LocalizationUtil.applyTextStyle(context, transferHolder.buyNoTv, "R");
            } else {
                transferHolder.buyInfo.setVisibility(View.GONE);
            }

        } else if (holder instanceof PhoneHolder) {
            final PhoneHolder phoneHolder = (PhoneHolder) holder;

            // Follows the transfer row's pattern, keyed on PhoneInfo. Paid status and price
            // receive values, but no labels are set for them here.
            if (searchData.map(TicketInfo::getPhoneInfo).isPresent()) {
                phoneHolder.phoneData.setVisibility(View.VISIBLE);

                // Uses its own localization keys, even though its fallback texts match the
                // transfer row's.
                phoneHolder.buyInfoTv.setText(LocalizationUtil.getLocalizedString(context, "103002043", "거래정보"));
                LocalizationUtil.applyTextStyle(context, phoneHolder.buyInfoTv, "R");

                phoneHolder.phoneGubunLabel.setText(LocalizationUtil.getLocalizedString(context, "103002044", "거래구분"));
                LocalizationUtil.applyTextStyle(context, phoneHolder.phoneGubunLabel, "R");

                phoneHolder.phoneGubunTv.setText(searchData
                        .map(TicketInfo::getPhoneInfo)
                        .map(PhoneInfo::getTradeType)
                        .orElse(""));
                LocalizationUtil.applyTextStyle(context, phoneHolder.phoneGubunTv, "R");

                phoneHolder.buyPaidStatusTv.setText(searchData
                        .map(TicketInfo::getPhoneInfo)
                        .map(PhoneInfo::getPaidStatus)
                        .orElse(""));
                LocalizationUtil.applyTextStyle(context, phoneHolder.buyPaidStatusTv, "R");

                phoneHolder.buyPriceTv.setText(searchData
                        .map(TicketInfo::getPhoneInfo)
                        .map(PhoneInfo::getPrice)
                        .orElse(""));
                LocalizationUtil.applyTextStyle(context, phoneHolder.buyPriceTv, "R");

                phoneHolder.phoneNoLabel.setText(LocalizationUtil.getLocalizedString(context, "103002046", "휴대폰번호"));
                LocalizationUtil.applyTextStyle(context, phoneHolder.phoneNoLabel, "R");

                phoneHolder.phoneNoTv.setText(searchData
                        .map(TicketInfo::getPhoneInfo)
                        .map(PhoneInfo::getPhoneNumber)
                        .orElse(""));
                LocalizationUtil.applyTextStyle(context, phoneHolder.phoneNoTv, "R");

                phoneHolder.verifyMessageLabel.setText(LocalizationUtil.getLocalizedString(context, "103002047", "인증메세지"));
                LocalizationUtil.applyTextStyle(context, phoneHolder.verifyMessageLabel, "R");

                phoneHolder.verifyMessageTv.setText(searchData
                        .map(TicketInfo::getPhoneInfo)
                        .map(PhoneInfo::getVerifyMessage)
                        .orElse(""));
                LocalizationUtil.applyTextStyle(context, phoneHolder.verifyMessageTv, "R");
            } else {
                phoneHolder.phoneData.setVisibility(View.GONE);
            }

        } else if (holder instanceof ConfirmHolder) {
            final ConfirmHolder confirmHolder = (ConfirmHolder) holder;

            // A missing or empty confirm message hides the description with INVISIBLE, so its
            // space remains. The title is not touched in that case.
            if (!searchData
                    .map(TicketInfo::getConfirmMessage)
                    .orElse("").equals("")) {
                confirmHolder.confirmDesc.setVisibility(View.VISIBLE);

                confirmHolder.confirmTitle.setText(LocalizationUtil.getLocalizedString(context, "103002017", "확인해주세요"));
                LocalizationUtil.applyTextStyle(context, confirmHolder.confirmTitle, "R");

                confirmHolder.confirmDesc.setText(searchData
                        .map(TicketInfo::getConfirmMessage)
                        .orElse(""));
                LocalizationUtil.applyTextStyle(context, confirmHolder.confirmDesc, "R");
            } else {
                confirmHolder.confirmDesc.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof ButtonHolder) {
            final ButtonHolder buttonHolder = (ButtonHolder) holder;

            // The row shows only when the list holds at least two entries, because indexes 0 and
            // 1 are read and any further entries are ignored.
            if (searchData
                    .map(TicketInfo::getSummary)
                    .map(ReservationSummary::getButtons)
                    .filter(list -> list.size() >= 2).isPresent()) {
                buttonHolder.buttons.setVisibility(View.VISIBLE);

                // Reads the list again from data directly. The filter above has already
                // established that the summary exists and that the list has at least two entries.
                List<CardItem> btnDto = data.getSummary().getButtons();
                // Declared final so the click listeners can capture them. Each button reports its
                // own CardItem and that item's action type.
                final CardItem dto1 = btnDto.get(0);
                final CardItem dto2 = btnDto.get(1);

                buttonHolder.button1.setText(dto1.getLabel());
                LocalizationUtil.applyTextStyle(context, buttonHolder.button1, "R");

                buttonHolder.button2.setText(dto2.getLabel());
                LocalizationUtil.applyTextStyle(context, buttonHolder.button2, "R");

                buttonHolder.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        callback.onItemChanged(
                                dto1.getActionType(),
                                dto1
                        );
                    }
                });

                buttonHolder.button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        callback.onItemChanged(
                                dto2.getActionType(),
                                dto2
                        );
                    }
                });

            } else {
                // A missing summary, or fewer than two buttons, hides the whole row. Listeners
                // from an earlier bind stay attached but cannot be reached while the row is GONE.
                buttonHolder.buttons.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stores the parent's context on every creation, overwriting the earlier value that the
        // bind code and click handlers read.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each view type maps to one layout and holder class, in the same order as the position
        // mapping in getItemViewType.
        if (viewType == typeTicket) {
            View view = inflater.inflate(R.layout.ticket_base_item, parent, false);
            TicketHolder holder = new TicketHolder(view);
            return holder;
        } else if (viewType == typeAmount) {
            View view = inflater.inflate(R.layout.ticket_amount_item, parent, false);
            AmountHolder holder = new AmountHolder(view);
            return holder;
        } else if (viewType == typeItems) {
            View view = inflater.inflate(R.layout.ticket_hidden_item, parent, false);
            ItemsHolder holder = new ItemsHolder(view);
            return holder;
        } else if (viewType == typeTransfer) {
            View view = inflater.inflate(R.layout.ticket_transfer_data_item, parent, false);
            TransferHolder holder = new TransferHolder(view);
            return holder;
        } else if (viewType == typePhone) {
            View view = inflater.inflate(R.layout.ticket_phone_data_item, parent, false);
            PhoneHolder holder = new PhoneHolder(view);
            return holder;
        } else if (viewType == typeConfirm) {
            View view = inflater.inflate(R.layout.ticket_confirm_item, parent, false);
            ConfirmHolder holder = new ConfirmHolder(view);
            return holder;
        } else if (viewType == typeButtons) {
            View view = inflater.inflate(R.layout.ticket_button_item, parent, false);
            ButtonHolder holder = new ButtonHolder(view);
            return holder;
        }

        // Reached only for a view type outside 0 to 6, which getItemViewType never returns.
        return null;
    }

    /**
     * Caches the summary-card views once per inflated ticket_base_item, so binding does not repeat
     * findViewById. mainImg is the only view that the bind code null-checks.
     */
    public class TicketHolder extends RecyclerView.ViewHolder {
        LinearLayout base;
        RelativeLayout baseLeft;
        TextView productName;
        ImageView mainImg;
        RelativeLayout targetLayout;
        ImageView promotionThumbnail;
        TextView price;
        TextView createDate;
        TextView ticketAmount;

        FrameLayout targetBtn;
        ImageView closeBtn;
        LinearLayout inDevice;
        EditText installId;
        TextView setMainDevice;

        TicketHolder(View itemView) {
            super(itemView);

            base = itemView.findViewById(R.id.base);
            baseLeft = itemView.findViewById(R.id.base_left);
            productName = itemView.findViewById(R.id.product_name);
            mainImg = itemView.findViewById(R.id.main_img);
            targetLayout = itemView.findViewById(R.id.target_layout);
            promotionThumbnail = itemView.findViewById(R.id.promotion_thumbnail);
            price = itemView.findViewById(R.id.price);
            createDate = itemView.findViewById(R.id.create_date);
            ticketAmount = itemView.findViewById(R.id.ticket_amount);

            targetBtn = itemView.findViewById(R.id.target_btn);
            closeBtn = itemView.findViewById(R.id.close_btn);

            inDevice = itemView.findViewById(R.id.in_device);
            installId = itemView.findViewById(R.id.install_id);
            setMainDevice = itemView.findViewById(R.id.set_main_device);
        }
    }

    /**
     * Caches the views of ticket_amount_item. desc01, desc02, qrCount and selCount receive text
     * during binding.
     */
    public class AmountHolder extends RecyclerView.ViewHolder {
        LinearLayout amount;
        TextView desc01;
        TextView desc02;
        TextView qrCount;
        TextView selCount;

        AmountHolder(View itemView) {
            super(itemView);

            amount = itemView.findViewById(R.id.amount);
            desc01 = itemView.findViewById(R.id.desc01);
            desc02 = itemView.findViewById(R.id.desc02);
            qrCount = itemView.findViewById(R.id.qrcount);
            selCount = itemView.findViewById(R.id.selcount);
        }
    }

    /**
     * Holds only the container into which onBindViewHolder adds one ticket_item_detail view per
     * ticket.
     */
    public class ItemsHolder extends RecyclerView.ViewHolder {
        LinearLayout itemMainList;

        ItemsHolder(View itemView) {
            super(itemView);

            itemMainList = itemView.findViewById(R.id.item_main_list);
        }
    }

    /**
     * Views of the transfer row. buyInfo is the block whose visibility is switched as a whole.
     */
    public class TransferHolder extends RecyclerView.ViewHolder {
        LinearLayout buyInfo;
        TextView buyInfoTv;
        TextView buyGubunLabel;
        TextView buyGubunTv;
        TextView buySiteLabel;
        TextView buySiteTv;
        TextView buyNoLabel;
        TextView buyNoTv;

        TransferHolder(View itemView) {
            super(itemView);

            buyInfo = itemView.findViewById(R.id.buy_info);
            buyInfoTv = itemView.findViewById(R.id.buy_info_tv);
            buyGubunLabel = itemView.findViewById(R.id.buy_gubun_label);
            buyGubunTv = itemView.findViewById(R.id.buy_gubun_tv);
            buySiteLabel = itemView.findViewById(R.id.buy_site_label);
            buySiteTv = itemView.findViewById(R.id.buy_site_tv);
            buyNoLabel = itemView.findViewById(R.id.buy_no_label);
            buyNoTv = itemView.findViewById(R.id.buy_no_tv);
        }
    }

    /**
     * buyInfoTv has the same id name as TransferHolder's field but is looked up in a different
     * layout, ticket_phone_data_item. phoneData is the block shown or hidden.
     */
    public class PhoneHolder extends RecyclerView.ViewHolder {
        LinearLayout phoneData;
        TextView buyInfoTv;
        TextView phoneGubunLabel;
        TextView phoneGubunTv;
        TextView buyPaidStatusTv;
        TextView buyPriceTv;
        TextView phoneNoLabel;
        TextView phoneNoTv;
        TextView verifyMessageLabel;
        TextView verifyMessageTv;

        PhoneHolder(View itemView) {
            super(itemView);
            phoneData = itemView.findViewById(R.id.phone_data);
            buyInfoTv = itemView.findViewById(R.id.buy_info_tv);
            phoneGubunLabel = itemView.findViewById(R.id.phone_gubun_label);
            phoneGubunTv = itemView.findViewById(R.id.phone_gubun_tv);
            buyPaidStatusTv = itemView.findViewById(R.id.buy_paid_status_tv);
            buyPriceTv = itemView.findViewById(R.id.buy_price_tv);
            phoneNoLabel = itemView.findViewById(R.id.phone_no_label);
            phoneNoTv = itemView.findViewById(R.id.phone_no_tv);
            verifyMessageLabel = itemView.findViewById(R.id.verify_message_label);
            verifyMessageTv = itemView.findViewById(R.id.verify_message_tv);
        }
    }

    /**
     * onBindViewHolder changes visibility only on confirmDesc. confirmTitle gets localized text
     * only when a message exists.
     */
    public class ConfirmHolder extends RecyclerView.ViewHolder {
        LinearLayout confirm;
        TextView confirmTitle;
        TextView confirmDesc;

        ConfirmHolder(View itemView) {
            super(itemView);
            confirm = itemView.findViewById(R.id.confirm);
            confirmTitle = itemView.findViewById(R.id.confirm_title);
            confirmDesc = itemView.findViewById(R.id.confirm_desc);
        }
    }

    /**
     * buttons is the container hidden when fewer than two CardItems exist. button1 and button2
     * take the entries at indexes 0 and 1.
     */
    public class ButtonHolder extends RecyclerView.ViewHolder {
        LinearLayout buttons;
        TextView button1;
        TextView button2;

        ButtonHolder(View itemView) {
            super(itemView);
            buttons = itemView.findViewById(R.id.buttons);
            button1 = itemView.findViewById(R.id.button_1);
            button2 = itemView.findViewById(R.id.button_2);
        }
    }
}
