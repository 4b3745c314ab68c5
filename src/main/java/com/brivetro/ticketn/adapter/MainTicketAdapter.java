/*
 * Feeds a RecyclerView whose position 0 is a notice header, built from the first section's action
 * message, and whose later positions each show one ticket card from items. onCreateViewHolder
 * stores the parent's context. The bind code then uses it for localization, preferences, the cache
 * directory and action dispatch, so binding depends on a holder having been created first. Card
 * buttons report taps to the ActionListener with an action code, while a thumbnail tap sends the
 * item's group to the ItemClickListener. Thumbnails come either from an in-memory drawable or from
 * a file in the cache directory, as chosen by the "onOffLine" preference.
 */
package com.brivetro.ticketn.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.main.TicketListView3;
import com.brivetro.ticketn.processclass.ActionDispatcher2;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import listener.ActionListener;
import listener.ItemClickListener;

public class MainTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until onCreateViewHolder runs; it is taken from the parent and reused by every later
     * bind and click handler.
     */
    Context context;

    /**
     * Only the entry at index 0 is read, to build the header notice.
     */
    private ArrayList<TicketListView3.TicketSection> headerItems;
    /**
     * Card data; a position p of 1 or more shows items.get(p - 1).
     */
    private ArrayList<TicketListView3.TicketItem> items;
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;
    /**
     * May be null; card buttons ignore taps while it is null, but the header click passes it to
     * ActionDispatcher2 as it is.
     */
    private ActionListener listener;
    /**
     * Receives the item's group when a card thumbnail is tapped; while it is null, thumbnail taps
     * do nothing.
     */
    private ItemClickListener callback;

    /**
     * Holder for the single header row; container is hidden when the section has no message to
     * show.
     */
    public class NoticeHeaderHolder extends RecyclerView.ViewHolder{
        LinearLayout container;
        TextView noticeText;

        private NoticeHeaderHolder(View view){
            super(view);
            container = view.findViewById(R.id.container);
            noticeText = view.findViewById(R.id.title);
        }
    }

    /**
     * Holder for one card; root holds the ticket content and emptyLayout replaces it for cellType
     * 1 items.
     */
    public class MainTicketHolder extends RecyclerView.ViewHolder{
        RelativeLayout root;
        LinearLayout infoLayout;
        TextView titleText;
        LinearLayout detailButton;
        LinearLayout shareButton;
        LinearLayout alertButton;

        ImageView thumbnail;
        TextView placeText;
        TextView ddayText;
        TextView seatCountText;

        LinearLayout emptyLayout;

        MainTicketHolder(View view){
            super(view);
            root = view.findViewById(R.id.root);
            infoLayout = view.findViewById(R.id.info_layout);
            titleText = view.findViewById(R.id.venue);
            detailButton = view.findViewById(R.id.main_ticket_detail_button);
            shareButton = view.findViewById(R.id.share_button);
            alertButton = view.findViewById(R.id.alert_button);

            thumbnail = view.findViewById(R.id.thumbnail);
            placeText = view.findViewById(R.id.place);
            ddayText = view.findViewById(R.id.dday);
            seatCountText = view.findViewById(R.id.seatCount);

            emptyLayout = view.findViewById(R.id.empty_layout);
        }
    }

    /**
     * Both lists are kept by reference, so later changes to them appear on the next bind.
     */
    public MainTicketAdapter(ArrayList<TicketListView3.TicketSection> headerItems, ArrayList<TicketListView3.TicketItem> items){
        this.headerItems = headerItems;
        this.items = items;
    }

    /**
     * Sets a zero-saturation color matrix filter on the given drawable and returns that same
     * instance. Callers that need the original to keep its colours must therefore pass a drawable
     * whose state is not shared.
     */
    private Drawable toGrayscale(Drawable drawable){
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        drawable.setColorFilter(filter);
        return drawable;
    }

    public void setListener(ActionListener listener){
        this.listener = listener;
    }

    public void setCallback(ItemClickListener callback){
        this.callback = callback;
    }

    /**
     * Only swaps the reference; no change notification is sent from here.
     */
    public void setItems(ArrayList<TicketListView3.TicketItem> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header: three items give a count of 4, with the header at 0 and the
        // items at 1 to 3.
        return items.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a card.
        if(position == 0)   return viewTypeHeader;
        else return viewTypeItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NoticeHeaderHolder){
            NoticeHeaderHolder header = (NoticeHeaderHolder) holder;

            // With no sections, the header views are left as they were.
            if(headerItems.size() > 0){
                TicketListView3.TicketSection item = headerItems.get(0);

                // A section without an action message collapses the header.
                if(item.actionMessage == null){
                    header.container.setVisibility(View.GONE);
                } else {
                    header.container.setVisibility(View.VISIBLE);

                    if(item.actionMessage != null){

                            String msg = item.actionMessage.getMessage();
                            // Only the first highlight string is used; when there is none it is
                            // empty and the message is left unchanged.
                            String highlight = (item.actionMessage.getHighlightText() != null && item.actionMessage.getHighlightText().size() > 0) ? item.actionMessage.getHighlightText().get(0) : "";
                            String replaceHighlight = "<font color='yellow'>" + highlight + "</font>";
                            if (!highlight.isEmpty()) {
                                // String.replace swaps every occurrence. For example, the message
                                // "Pay by Friday" with the highlight "Friday" becomes "Pay by
                                // <font color='yellow'>Friday</font>", which Html.fromHtml then
                                // renders in yellow.
                                msg = msg.replace(highlight, replaceHighlight);
                            }

                            // Tooltip statuses 2 and 5, and 3 and 4, each append an underlined
                            // localized call to action with their own fallback text; any other
                            // status adds nothing.
                            switch(item.mainToolTipStatus){
                                case 2:
                                case 5:
                                    msg = msg + " <u>" + LocalizationUtil.getLocalizedString(context, "102001015", "지금 등록") + "</u>";
                                    break;

                                case 3:
                                case 4:
                                    msg = msg + " <u>" + LocalizationUtil.getLocalizedString(context, "102001015", "지금 확인") + "</u>";
                                    break;

                                default:
                                    break;
                            }

                            header.noticeText.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
                    }

                    header.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dispatches the action carried by the section's message along with
                            // the adapter's listener; the section is the one captured when the row
                            // was bound.
                            ActionDispatcher2 dispatcher = new ActionDispatcher2(context, item.actionMessage.getAction(), null, null, listener);
                            dispatcher.perform();
                        }
                    });
                }

            }
        }else if(holder instanceof MainTicketHolder){
            MainTicketHolder mainHolder = (MainTicketHolder)holder;
            // Position 0 is the header, so card positions are shifted down by one.
            TicketListView3.TicketItem item = items.get(position-1);

            // cellType 1 shows only the empty placeholder and skips the rest of the card binding.
            if(item.cellType == 1){
                mainHolder.emptyLayout.setVisibility(View.VISIBLE);
                mainHolder.root.setVisibility(View.GONE);
            }else{
                mainHolder.emptyLayout.setVisibility(View.GONE);
                mainHolder.root.setVisibility(View.VISIBLE);

                mainHolder.titleText.setText(item.productName);

                // The listeners are set again on each bind, so a recycled holder acts on the item
                // it now shows.
                mainHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            Map<String, Object> extras = new HashMap<>();
                            // All three buttons send the show time id as a string under
                            // "idShowTime" and differ only in action code. Taps do nothing while no
                            // listener is set.
                            extras.put("idShowTime", String.valueOf(item.group.getShowtime().getId()));
                            listener.onAction("901", extras);
                        }
                    }
                });

                mainHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            Map<String, Object> extras = new HashMap<>();
                            extras.put("idShowTime", String.valueOf(item.group.getShowtime().getId()));
                            listener.onAction("42", extras);
                        }
                    }
                });

                mainHolder.alertButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            Map<String, Object> extras = new HashMap<>();
                            extras.put("idShowTime", String.valueOf(item.group.getShowtime().getId()));
                            listener.onAction("902", extras);
                        }
                    }
                });

                // 이미지 이모서리 둥근 처리
                mainHolder.thumbnail.setClipToOutline(true);

                // A missing "onOffLine" counts as true and uses the in-memory drawable. Otherwise
                // the image is loaded from the cache directory by posterImageData.
                if(AppPreferences.getInstance(context).getBooleanOrDefault("onOffLine", true)){
                    GranularRoundedCorners roundedCornersTransform = new GranularRoundedCorners(18, 18, 18, 18);

                    // Types 1 and 2 show item.thumbnail as it is, in colour; any type other than
                    // 1, 2 or 3 leaves the current image untouched.
                    if(item.cellType == 1){
                        mainHolder.thumbnail.setImageDrawable(item.thumbnail);
                    }else if(item.cellType == 2){
                        mainHolder.thumbnail.setImageDrawable(item.thumbnail);
                    }else if(item.cellType == 3){
                        if(item.thumbnail != null){
                            // Copies the drawable through its constant state and mutates the copy.
                            // The gray filter then lands on a private state, and the shared
                            // item.thumbnail keeps its colours.
                            Drawable grayscale = toGrayscale(item.thumbnail.getConstantState().newDrawable().mutate());

                            mainHolder.thumbnail.setImageDrawable(grayscale);
                        }else{
                            // Clears any image left over from a recycled holder when there is no
                            // source drawable.
                            mainHolder.thumbnail.setImageDrawable(null);
                        }
                    }


                }else{
                    // 캐시 디렉터리에 저장된 이미지 파일에서 불러옴
                    mainHolder.thumbnail.setImageDrawable(null);
                    // The file name is posterImageData joined to the cache directory path.
                    File mainCacheFile = new File(context.getCacheDir().getAbsolutePath() + File.separator  + item.posterImageData);
                    // When the cached file is absent the thumbnail is left empty.
                    if(mainCacheFile.exists()){
                        GranularRoundedCorners roundedCornersTransform = new GranularRoundedCorners(18, 18, 18, 18);

                        try {
                            // createFromPath can yield null on data it cannot decode. With
                            // cellType 2 that null empties the view, and with cellType 3 the view
                            // stays cleared. Any exception here is swallowed, which also leaves
                            // the view empty.
                            Drawable d = Drawable.createFromPath(context.getCacheDir().getAbsolutePath() + File.separator  + item.posterImageData);

                            if(item.cellType == 2){
                                mainHolder.thumbnail.setImageDrawable(d);
                            }else if(item.cellType == 3 && d != null){
                                mainHolder.thumbnail.setImageDrawable(toGrayscale(d));
                            }
                        }catch(Exception e){}
                    }
                }


                mainHolder.placeText.setText(item.venueName);
                String dday = String.valueOf(item.showRemainDays);

                // Example: 0 shows "D-DAY", 5 shows "D-5", and negative values or values of 30 and
                // above hide the label.
                if(item.showRemainDays == 0){
                    mainHolder.ddayText.setVisibility(View.VISIBLE);
                    mainHolder.ddayText.setText("D-DAY");
                }else if(item.showRemainDays > 0 && item.showRemainDays < 30){
                    mainHolder.ddayText.setVisibility(View.VISIBLE);
                    mainHolder.ddayText.setText("D-" + dday);
                }else{
                    mainHolder.ddayText.setVisibility(View.GONE);
                }

                // Shows usableCount as a plain number.
                mainHolder.seatCountText.setText(String.valueOf(item.usableCount));

                mainHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignored while no callback is set.
                        if(callback != null) callback.onItemClick(item.group);
                    }
                });

            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is refreshed on every holder creation and shared by all binds.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // viewType comes from getItemViewType, so only position 0 inflates the notice layout.
        if(viewType == viewTypeHeader){
            View view = inflater.inflate(R.layout.list_main_ticket_notice, parent, false);
            return new NoticeHeaderHolder(view);
        }else{
            View view = inflater.inflate(R.layout.list_main_ticket, parent, false);
            return new MainTicketHolder(view);
        }
    }
}
