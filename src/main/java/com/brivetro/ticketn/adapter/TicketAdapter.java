/*
 * Shows one reservation as a RecyclerView list of seven fixed rows, and each position has its own
 * view type and holder: reservation header, ticket count, seat list, transfer info, recipient
 * details, notice text and two action links. onCreateViewHolder inflates a layout for each type
 * and stores the parent's Context, which onBindViewHolder later uses to inflate seat rows and to
 * start screens. Binding reads every value from the shared TicketInfo through Optional chains, so
 * a null object anywhere on the path gives an empty string, zero or a hidden section. User actions
 * leave the adapter in two ways: some open DeviceLimitationNoticeActivity with notice text as
 * extras, and others pass an action type and a payload object to the DataCallback. setData swaps
 * the data and placeholder without refreshing any rows, so the caller decides when rows are
 * rebound.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.DeviceLimitationNoticeActivity;
import com.brivetro.ticketn.anim.UiHelper;

import app.callback.DataCallback;

import java.util.List;
import java.util.Optional;

public class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; every bind path wraps it in Optional, but the header click listeners read it
     * directly when the click happens.
     */
    private TicketInfo data;
    /**
     * The seven type constants equal the positions 0 to 6 that getItemViewType maps to them, and
     * onCreateViewHolder picks a layout by the same values.
     */
    private final int typeTicket = 0;
    private final int typeCount = 1;
    private final int typeList = 2;
    private final int typeInfo = 3;
    private final int typeDetail = 4;
    private final int typeNotice = 5;
    private final int typeLink = 6;
    /**
     * Set only in onCreateViewHolder from the parent view, so it is null until the first holder is
     * created; binding and click handlers depend on it, and the register click casts it to
     * Activity.
     */
    private Context context;
    private DataCallback actionListener;
    /**
     * Image for the header avatar; in the inactive state a grayed copy is shown instead, so this
     * instance keeps its colors.
     */
    private Drawable placeholderDrawable;

    public TicketAdapter(Drawable placeholderDrawable, TicketInfo data, DataCallback actionListener) {
        this.placeholderDrawable = placeholderDrawable;
        this.data = data;
        this.actionListener = actionListener;
    }

    /**
     * Applies a zero-saturation color matrix filter to the given drawable itself and returns that
     * same instance, so each pixel collapses to its gray level; callers must pass a drawable whose
     * state is not shared with drawables that should stay in color.
     */
    private Drawable desaturate(Drawable drawable) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0); // 0 = gray
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        return drawable;
    }

    /**
     * Only replaces the two fields; no notify call is made here, so visible rows keep their old
     * content until the caller triggers a rebind.
     */
    public void setData(TicketInfo data, Drawable placeholderDrawable) {
        this.data = data;
        this.placeholderDrawable = placeholderDrawable;
    }

    @Override
    public int getItemCount() {
        // Always seven rows whatever the data holds, one for each section; sections with nothing
        // to show are hidden, not removed.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Because each position has its own type, RecyclerView never reuses one section's holder
        // for another; the default branch is not reached while the count stays at seven.
        switch (position) {
            case 0:
                return typeTicket; // 예매 정보
            case 1:
                return typeCount; // 총 매수
            case 2:
                return typeList; // 좌석 리스트
            case 3:
                return typeInfo; // 양도 정보
            case 4:
                return typeDetail; // 상세 정보(수신자, 일시, 시간, 좌석, 가격)
            case 5:
                return typeNotice; // 안내사항
            case 6:
                return typeLink; // 링크 버튼
            default:
                return typeTicket;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Wrapping data once lets every lookup below fall back to a default when data or any
        // nested object is null.
        Optional<TicketInfo> response = Optional.ofNullable(data);

        if (holder instanceof ActionHolder) {
            // 예매 정보
            ActionHolder actionHolder = (ActionHolder) holder;

            String title = response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getTitle)
                    .orElse("");

            String subTitle = response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getSubtitle)
                    .orElse("");

            String detail = response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getDetail)
                    .orElse("");

            String status = response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getStatus)
                    .orElse("");

            // With no summary the code falls back to 0, which selects the inactive gray branch
            // below.
            int code = response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getStatusCode)
                    .orElse(0);

            // 상태 코드가 1이면 활성 색상, 아니면 회색 처리
            if (code == 1) {
                // Header and root get the same color, so the whole card switches between the
                // active and gray states together.
                actionHolder.headerLayout.setBackgroundColor(Color.parseColor("#3a61e0"));
                actionHolder.rootLayout.setBackgroundColor(Color.parseColor("#3a61e0"));
                // The avatar is set only when both the view and the placeholder exist; otherwise
                // the image view keeps whatever an earlier bind put there.
                if (actionHolder.avatarView != null && placeholderDrawable != null) {
                    actionHolder.avatarView.setImageDrawable(placeholderDrawable);

                    // An oval background combined with clip-to-outline crops the avatar image to a
                    // circle.
                    ShapeDrawable shape = new ShapeDrawable(new OvalShape());
                    actionHolder.avatarView.setBackground(shape);
                    actionHolder.avatarView.setClipToOutline(true);
                }
            } else {
                actionHolder.headerLayout.setBackgroundColor(Color.parseColor("#888888"));
                actionHolder.rootLayout.setBackgroundColor(Color.parseColor("#888888"));
                if (actionHolder.avatarView != null && placeholderDrawable != null) {
                    // 원본 손상 방지를 위해 반드시 복사본 생성
                    Drawable grayDrawable = placeholderDrawable.getConstantState().newDrawable().mutate();
                    // newDrawable builds a fresh instance from the shared constant state and
                    // mutate detaches its state, so the filter set by desaturate reaches only this
                    // copy and the placeholder stays in color for active bindings.
                    actionHolder.avatarView.setImageDrawable(desaturate(grayDrawable));

                    ShapeDrawable shape = new ShapeDrawable(new OvalShape());
                    actionHolder.avatarView.setBackground(shape);
                    actionHolder.avatarView.setClipToOutline(true);
                }
            }

            // UI 설정
            actionHolder.titleText.setText(title);
            actionHolder.subtitleText.setText(subTitle);
            actionHolder.detailText.setText(detail);
            actionHolder.statusText.setText(status);

            // 입력 설정 UI 설정
            RegisterButtonDto buttonDto = response.map(TicketInfo::getSummary).map(ReservationSummary::getRegisterButton).orElse(null);
            // The register input, submit button and tip icon are shown together only when the
            // summary carries a register button; otherwise all three are gone.
            if (buttonDto != null) {
                actionHolder.inputField.setVisibility(View.VISIBLE);
                actionHolder.submitButton.setVisibility(View.VISIBLE);

                String hint = response.map(TicketInfo::getSummary)
                        .map(ReservationSummary::getRegisterButton)
                        .map(RegisterButtonDto::getHint)
                        .orElse("");
                // The hint falls back to an empty string when the button has none.
                actionHolder.inputField.setHint(hint);
                actionHolder.tipFrame.setVisibility(View.VISIBLE);
            } else {
                actionHolder.inputField.setVisibility(View.GONE);
                actionHolder.submitButton.setVisibility(View.GONE);
                actionHolder.tipFrame.setVisibility(View.GONE);
            }

            // The submit behavior attached here depends on whether the summary has a register
            // notice; a new listener is set on every bind, so a recycled holder never keeps the
            // previous one.
            RegisterNotice registerNotice = response.map(TicketInfo::getSummary).map(ReservationSummary::getRegisterNotice).orElse(null);
            if (registerNotice != null) {
                actionHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The notice and button are read from the current data field at click
                        // time, not from the bound values, so a later setData changes what this
                        // click sends.
                        String inputText = actionHolder.inputField.getText().toString();

                        // 입력값이 있을 때만 안내 화면으로 이동
                        if (!inputText.isEmpty()) {
                            RegisterNotice registerNotice = data.getSummary().getRegisterNotice();
                            String title = registerNotice.getTitle();
                            String subtitle = registerNotice.getMessage();
                            String limitMessage = registerNotice.getLimitMessage();
                            String buttonText = registerNotice.getAgreeMessage();

                            Intent intent = new Intent(context, DeviceLimitationNoticeActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("message", subtitle);
                            intent.putExtra("agreeMessage", buttonText);
                            intent.putExtra("limitMessage", limitMessage);
                            // activateAgreeBtn is sent only on this path; the activation row below
                            // starts the same screen without it.
                            intent.putExtra("activateAgreeBtn", true);

                            RegisterButtonDto registerButtonDto = data.getSummary().getRegisterButton();
                            // The typed phone number is written into the summary's own
                            // RegisterButtonDto object before it goes into the intent, so that
                            // object keeps the number after the click.
                            registerButtonDto.setPhoneNumber(actionHolder.inputField.getText().toString());
                            // After the DTO is attached, the screen is started for a result with
                            // request code 0; the cast there needs the parent context to be an
                            // Activity.
                            intent.putExtra("registerButtonDto", registerButtonDto);

                            ((Activity) context).startActivityForResult(intent, 0);
                        }
                    }
                });
            } else {
                actionHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a register notice the number goes straight to the callback with
                        // the button's action type, and this path does not check for empty input.
                        RegisterButtonDto registerButtonDto = data.getSummary().getRegisterButton();

                        registerButtonDto.setPhoneNumber(actionHolder.inputField.getText().toString());
                        actionListener.onItemChanged(registerButtonDto.getActionType(), registerButtonDto);
                    }
                });
            }

            // 활성화 안내 버튼
            RegisterNotice activateNotice = response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getActivateNotice)
                    .orElse(null);
            // The activation row is visible only when there is an activate notice; its click opens
            // the notice screen with plain startActivity, so no result comes back through this
            // path.
            if (activateNotice != null) {
                actionHolder.inputLayout.setVisibility(View.VISIBLE);
                actionHolder.inputLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RegisterNotice activateNotice = data.getSummary().getActivateNotice();
                        String title = activateNotice.getTitle();
                        String subtitle = activateNotice.getMessage();
                        String limitMessage = activateNotice.getLimitMessage();
                        String buttonText = activateNotice.getAgreeMessage();

                        Intent intent = new Intent(context, DeviceLimitationNoticeActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("message", subtitle);
                        intent.putExtra("agreeMessage", buttonText);
                        intent.putExtra("limitMessage", limitMessage);
                        context.startActivity(intent);
                    }
                });
            } else {
                actionHolder.inputLayout.setVisibility(View.GONE);
            }

            // 팁 버튼 클릭 리스너(적용)
            actionHolder.tipFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Centers the popup horizontally over the tip icon. For example, a frame at
                    // left 200 with width 40 has its center at 220, and a popup 160 wide gets a
                    // left margin of 220 minus 80, which is 140.
                    int frameWidth = actionHolder.tipFrame.getWidth();

                    int frameCenterX = actionHolder.tipFrame.getLeft() + (frameWidth / 2);
                    int popupHalfWidth = actionHolder.popupLayout.getWidth() / 2;

                    // New WRAP_CONTENT params are built on each click and replace whatever params
                    // the popup had.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );

                    params.setMargins(
                            frameCenterX - popupHalfWidth, // left
                            0,               // top
                            0,              // right
                            0               // bottom
                    );

                    // ABOVE with the tip frame's own id puts the popup over the icon, so only the
                    // left margin sets its horizontal place.
                    params.addRule(RelativeLayout.ABOVE, R.id.image_frame);
                    actionHolder.popupLayout.setLayoutParams(params);
                    actionHolder.popupLayout.setVisibility(View.VISIBLE);
                }
            });

            // 팁 버튼 클릭 리스너(닫기)
            actionHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GONE takes the popup out of layout until the next tip click shows it again.
                    actionHolder.popupLayout.setVisibility(View.GONE);
                }
            });
        } else if (holder instanceof CountHolder) {
            // 티켓 수량 프레임
            CountHolder countHolder = (CountHolder) holder;

            String gName = response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getPlace)
                    .orElse("");

            String pName = response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getTicketTitle)
                    .orElse("");

            String date = response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getDate)
                    .orElse("");

            int count = response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getCount)
                    .orElse(0);

            countHolder.titleText.setText(gName);
            countHolder.subtitleText.setText(pName);
            countHolder.dateText.setText(date);
            // The count goes into a fixed Korean label; for example, 3 becomes "총 3매".
            countHolder.countText.setText("총 " + count + "매");
        } else if (holder instanceof ListHolder) {
            // 좌석 정보 프레임(리스트)
            ListHolder listHolder = (ListHolder) holder;

            // A null or empty ticket list hides the whole container.
            List<TicketItem> tickets = response.map(TicketInfo::getTickets).orElse(null);
            if (tickets != null && tickets.size() > 0) {
                listHolder.itemContainer.setVisibility(View.VISIBLE);
                // Old seat rows are cleared first, because this holder may be rebound and addView
                // would otherwise append duplicates.
                listHolder.itemContainer.removeAllViews();

                // Inflates with the context captured in onCreateViewHolder.
                LayoutInflater inflater = LayoutInflater.from(context);
                int listCount = tickets.size();
                for (int i = 0; i < listCount; i++) {
                    TicketItem ticketItem = tickets.get(i);
                    // Inflating with a null parent means the row root's XML layout parameters are
                    // not applied; the container supplies default ones when the row is added.
                    View itemView = inflater.inflate(R.layout.item_ticket_seat_list, null, false);

                    // Connector lines are hidden by position. With three tickets, row 0 hides the
                    // up and middle lines, row 1 hides the middle-down and middle lines, and row 2
                    // hides only the middle-down line. A single ticket takes the first branch, so
                    // only its up line is hidden.
                    if (i == 0) {
                        // first
                        if (listCount > 1) {
                            // 이전, 이후 있음
                            itemView.findViewById(R.id.img_up_line).setVisibility(View.GONE);
                            itemView.findViewById(R.id.img_middle_line).setVisibility(View.GONE);
                        } else {
                            // 첫번째만 있음
                            itemView.findViewById(R.id.img_up_line).setVisibility(View.GONE);
                        }
                    } else if (i == listCount - 1) {
                        // end
                        // middle, down 만 있음
                        itemView.findViewById(R.id.img_middle_down_line).setVisibility(View.GONE);
                    } else {
                        // middle
                        itemView.findViewById(R.id.img_middle_down_line).setVisibility(View.GONE);
                        itemView.findViewById(R.id.img_middle_line).setVisibility(View.GONE);
                    }

                    TextView titleText = itemView.findViewById(R.id.txt_ticket_seat);
                    titleText.setText(ticketItem.getTitle());

                    TextView subTitleText = itemView.findViewById(R.id.txt_ticket_info);
                    subTitleText.setText(ticketItem.getSubtitle());

                    // getTip must not return null here; an empty tip hides the question mark and
                    // its frame.
                    if (!ticketItem.getTip().isEmpty()) {
                        itemView.findViewById(R.id.img_questionMark).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.question_frame).setVisibility(View.VISIBLE);

                        itemView.findViewById(R.id.question_frame).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the same centering as the header tip, plus a 15 dp bottom
                                // margin and bottom alignment with the seat item; each listener
                                // captures its own itemView, so it moves only that row's popup.
                                int frameWidth = itemView.findViewById(R.id.question_frame).getWidth();

                                int frameCenterX = itemView.findViewById(R.id.question_frame).getLeft() + (frameWidth / 2);
                                int popupHalfWidth = itemView.findViewById(R.id.relativeLayout_popupLayout).getWidth() / 2;

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                );

                                params.setMargins(
                                        frameCenterX - popupHalfWidth, // left
                                        0,               // top
                                        0,              // right
                                        UiHelper.dpToPx(context, 15.0f)  // bottom
                                );

                                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.relativeLayout_seat_item);
                                itemView.findViewById(R.id.relativeLayout_popupLayout).setLayoutParams(params);
                                itemView.findViewById(R.id.relativeLayout_popupLayout).setVisibility(View.VISIBLE);
                            }
                        });

                        itemView.findViewById(R.id.img_closeButton).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // INVISIBLE, unlike GONE in the header, keeps the popup's space in
                                // the row layout.
                                itemView.findViewById(R.id.relativeLayout_popupLayout).setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {
                        itemView.findViewById(R.id.img_questionMark).setVisibility(View.GONE);
                        itemView.findViewById(R.id.question_frame).setVisibility(View.GONE);
                    }

                    (listHolder.itemContainer).addView(itemView);
                }
            } else {
                listHolder.itemContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof InfoHolder) {
            // 양도 정보 프레임
            InfoHolder infoHolder = (InfoHolder) holder;

            // The section shows only when transfer info exists; each text then falls back to empty
            // when its field is null.
            if (response.map(TicketInfo::getTransferInfo).isPresent()) {
                infoHolder.rootLayout.setVisibility(View.VISIBLE);

                String title = response.map(TicketInfo::getTransferInfo)
                        .map(TransferInfo::getTitle)
                        .orElse("");

                String detail = response.map(TicketInfo::getTransferInfo)
                        .map(TransferInfo::getDetail)
                        .orElse("");

                String amount = response.map(TicketInfo::getTransferInfo)
                        .map(TransferInfo::getAmount)
                        .orElse("");

                infoHolder.titleText.setText(title);
                infoHolder.detailText.setText(detail);
                infoHolder.amountText.setText(amount);
            } else {
                infoHolder.rootLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof DetailHolder) {
            // 상세 정보
            DetailHolder detailHolder = (DetailHolder) holder;

            // The recipient details follow the same rule and are visible only when phone info
            // exists.
            if (response.map(TicketInfo::getPhoneInfo).isPresent()) {
                detailHolder.rootLayout.setVisibility(View.VISIBLE);

                String name = response.map(TicketInfo::getPhoneInfo)
                        .map(PhoneInfo::getName)
                        .orElse("");

                String date = response.map(TicketInfo::getPhoneInfo)
                        .map(PhoneInfo::getDate)
                        .orElse("");

                String time = response.map(TicketInfo::getPhoneInfo)
                        .map(PhoneInfo::getTime)
                        .orElse("");

                String seat = response.map(TicketInfo::getPhoneInfo)
                        .map(PhoneInfo::getSeat)
                        .orElse("");

                String price = response.map(TicketInfo::getPhoneInfo)
                        .map(PhoneInfo::getPrice)
                        .orElse("");

                detailHolder.nameText.setText(name);
                detailHolder.dateText.setText(date);
                detailHolder.timeText.setText(time);
                detailHolder.seatText.setText(seat);
                detailHolder.priceText.setText(price);
            } else {
                detailHolder.rootLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof NoticeHolder) {
            // 안내사항
            NoticeHolder noticeHolder = (NoticeHolder) holder;
            // A null or empty notice leaves the text INVISIBLE, so its space in the layout is
            // kept.
            if (!response.map(TicketInfo::getNoticeText).orElse("").equals("")) {
                noticeHolder.noticeText.setVisibility(View.VISIBLE);

                String noticeMessage = response.map(TicketInfo::getNoticeText)
                        .orElse("");

                noticeHolder.noticeText.setText(noticeMessage);
            } else {
                noticeHolder.noticeText.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof LinkHolder) {
            // 링크(CardItem)
            LinkHolder linkHolder = (LinkHolder) holder;

            // This checks that the card list is non-null and holds at least two items.
            if (response.map(TicketInfo::getSummary)
                    .map(ReservationSummary::getCardItems)
                    .filter(items -> items.size() >= 2)
                    .isPresent()) {
                linkHolder.rootLayout.setVisibility(View.VISIBLE);

                // The size check above makes indices 0 and 1 present; any later card items are not
                // shown.
                List<CardItem> cardItems = data.getSummary().getCardItems();
                CardItem firstCardItem = cardItems.get(0);
                CardItem secondCardItem = cardItems.get(1);

                linkHolder.firstLinkText.setText(firstCardItem.getLabel());
                linkHolder.secondLinkText.setText(secondCardItem.getLabel());

                // These listeners capture the CardItem objects at bind time, unlike the header,
                // which reads data again on click, so the callback gets the bound item with its
                // action type.
                linkHolder.firstLinkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onItemChanged(firstCardItem.getActionType(), firstCardItem);
                    }
                });

                linkHolder.secondLinkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onItemChanged(secondCardItem.getActionType(), secondCardItem);
                    }
                });
            } else {
                linkHolder.rootLayout.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is stored on each creation and reused by onBindViewHolder and the click
        // handlers.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each type inflates its own layout with attachToRoot false, because RecyclerView adds the
        // returned view itself.
        if (viewType == typeTicket) {
            // 예매권 UI
            View view = inflater.inflate(R.layout.item_ticket, parent, false);
            return new ActionHolder(view);
        } else if (viewType == typeCount) {
            // 총 관람권 UI
            View view = inflater.inflate(R.layout.item_ticket_count, parent, false);
            return new CountHolder(view);
        } else if (viewType == typeList) {
            // 좌석 리스트 UI
            View view = inflater.inflate(R.layout.item_ticket_frame_container, parent, false);
            return new ListHolder(view);
        } else if (viewType == typeInfo) {
            // 추가 정보 UI
            View view = inflater.inflate(R.layout.item_ticket_additional, parent, false);
            return new InfoHolder(view);
        } else if (viewType == typeDetail) {
            // 메세지 상세 UI
            View view = inflater.inflate(R.layout.item_ticket_message_info, parent, false);
            return new DetailHolder(view);
        } else if (viewType == typeNotice) {
            // 티켓 사용을 위한 안내사항 UI
            View view = inflater.inflate(R.layout.item_ticket_frame_notice, parent, false);
            return new NoticeHolder(view);
        } else if (viewType == typeLink) {
            // 예매권 활동 링크 UI
            View view = inflater.inflate(R.layout.item_ticket_frame_ending, parent, false);
            return new LinkHolder(view);
        }

        // Reached only for a type outside 0 to 6, which getItemViewType does not produce.
        return null;
    }

    /**
     * Header views, looked up once per holder; tipFrame has the id image_frame, which the popup is
     * placed above.
     */
    public class ActionHolder extends RecyclerView.ViewHolder {
        RelativeLayout headerLayout;
        TextView titleText, subtitleText, detailText, statusText;
        ImageView avatarView, closeButton;
        EditText inputField;
        TextView submitButton;
        LinearLayout inputLayout;
        RelativeLayout popupLayout;
        FrameLayout tipFrame;
        LinearLayout rootLayout;

        ActionHolder(View itemView) {
            super(itemView);
            // init
            rootLayout = itemView.findViewById(R.id.linear_root_layout);

            headerLayout = itemView.findViewById(R.id.relativeLayout_header);
            titleText = itemView.findViewById(R.id.txt_event_name);
            avatarView = itemView.findViewById(R.id.img_avatar);

            popupLayout = itemView.findViewById(R.id.relativeLayout_popupLayout);
            subtitleText = itemView.findViewById(R.id.txt_ticket_gallery);
            detailText = itemView.findViewById(R.id.txt_ticket_exhibition);
            statusText = itemView.findViewById(R.id.txt_status);

            tipFrame = itemView.findViewById(R.id.image_frame);
            closeButton = itemView.findViewById(R.id.img_closeButton);
            inputLayout = itemView.findViewById(R.id.linear_input_layout);
            inputField = itemView.findViewById(R.id.edit_ticket_phone);
            submitButton = itemView.findViewById(R.id.txt_ticket_apply);
        }
    }

    /**
     * Views for the place, title, date and ticket count row.
     */
    public class CountHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView titleText, subtitleText, dateText, countText;

        CountHolder(View itemView) {
            super(itemView);
            // init
            rootLayout = itemView.findViewById(R.id.linearLayout_root);
            titleText = itemView.findViewById(R.id.txt_ticket_place);
            subtitleText = itemView.findViewById(R.id.txt_ticket_title);
            dateText = itemView.findViewById(R.id.txt_ticket_date);
            countText = itemView.findViewById(R.id.txt_ticket_count);
        }
    }

    /**
     * Only the container is cached; seat rows are inflated into it on each bind.
     */
    public class ListHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;

        ListHolder(View itemView) {
            super(itemView);
            // init
            itemContainer = itemView.findViewById(R.id.linear_ticket_seat_list);
        }
    }

    /**
     * Views for the transfer section, whose root is hidden when there is no transfer info.
     */
    public class InfoHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView titleText, detailText, amountText;

        InfoHolder(View itemView) {
            super(itemView);
            // init
            rootLayout = itemView.findViewById(R.id.linear_info_root);
            titleText = itemView.findViewById(R.id.txt_transfer_title);
            detailText = itemView.findViewById(R.id.txt_transfer_info);
            amountText = itemView.findViewById(R.id.txt_transfer_count);
        }
    }

    /**
     * Views for recipient, date, time, seat and price, hidden as a group through rootLayout.
     */
    public class DetailHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView nameText, dateText, timeText, seatText, priceText;

        DetailHolder(View itemView) {
            super(itemView);
            // init
            rootLayout = itemView.findViewById(R.id.linear_detail_root);
            nameText = itemView.findViewById(R.id.txt_recipient);
            dateText = itemView.findViewById(R.id.txt_date);
            timeText = itemView.findViewById(R.id.txt_time);
            seatText = itemView.findViewById(R.id.txt_seat);
            priceText = itemView.findViewById(R.id.txt_price);
        }
    }

    /**
     * Binding toggles noticeText rather than the root, so the section frame stays in place.
     */
    public class NoticeHolder extends RecyclerView.ViewHolder {
        TextView noticeText;
        LinearLayout rootLayout;

        NoticeHolder(View itemView) {
            super(itemView);
            // init
            rootLayout = itemView.findViewById(R.id.linear_notice_root);
            noticeText = itemView.findViewById(R.id.txt_notice_content);
        }
    }

    /**
     * Two link labels whose clicks forward the matching card item to the callback.
     */
    public class LinkHolder extends RecyclerView.ViewHolder {
        TextView firstLinkText, secondLinkText;
        LinearLayout rootLayout;

        LinkHolder(View itemView) {
            super(itemView);
            // init
            rootLayout = itemView.findViewById(R.id.linear_link_root);
            firstLinkText = itemView.findViewById(R.id.txt_first);
            secondLinkText = itemView.findViewById(R.id.txt_second);
        }
    }
}
