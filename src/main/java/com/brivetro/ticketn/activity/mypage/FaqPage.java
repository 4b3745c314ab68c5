/*
 * An FAQ page with a category spinner, keyword search and expandable answers. refresh shows the
 * overlay and, after 500 ms, getFaqTypeList loads the categories into faqTypes and the spinner
 * names. On success or error it then calls getFaqList, which resets to page 1 and calls loadFaqs.
 * loadFaqs fetches items for the selected type and keyword and appends them collapsed. faqs is
 * shared with FaqAdapter, so every change to it is followed by notifyDataSetChanged. Tapping a row
 * flips the item's enabled flag to expand or collapse its answer.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.keyvalue.NameValuePair;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.retrofit.pojomodel.boardsfaqs.BoardItem;
import com.brivetro.ticketn.retrofit.pojomodel.boardsfaqs.BoardsFaqsPage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FaqPage extends TicketView {
    /**
     * Backing list read directly by FaqAdapter.
     */
    private ArrayList<BoardItem> faqs = new ArrayList<>();

    /**
     * Index-aligned with typeNames: spinner position n maps to faqTypes entry n.
     */
    private ArrayList<NameValuePair> faqTypes = new ArrayList<>();

    private List<String> typeNames = new ArrayList<>();

    /**
     * Stays null until the spinner reports a selection; sent to the list request as it is.
     */
    private String selectedTypeId = null;

    private Spinner typeSpinner;

    private ArrayAdapter<String> typeAdapter;

    private ListView faqList;

    private FaqAdapter faqAdapter;

    /**
     * Reset to 1 by search and getFaqList; nothing here moves it further.
     */
    private int pageNumber = 1;

    private String keyword = null;

    /**
     * Set from the page handle's getLastOffset after each load.
     */
    private int totalPages = 1;

    public FaqPage(Context context, ViewFlipper flipper) {
        super(context);
        ViewGroup v = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.support_faq, null);

        addView(v);

        findViewById(R.id.confirm_header_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_right));
                flipper.showPrevious();

                flipper.removeViewAt(flipper.getChildCount()-1);
            }
        });

        TextView searchButton = (TextView)findViewById(R.id.advsearch_keyword_search_btn);

        // Clears and redraws before loading, so results replace the old list instead of being
        // appended to it.
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 1;
                faqs.clear();
                faqAdapter.notifyDataSetChanged();
                loadFaqs();
            }
        });

        typeSpinner = (Spinner)findViewById(R.id.faq_select_spinner);
        typeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(R.layout.spinner_item);
        typeSpinner.setAdapter(typeAdapter);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on typeNames and faqTypes being filled in the same order; the value is
                // stringified for the request.
                selectedTypeId = String.valueOf(faqTypes.get(position).getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        faqList = (ListView)findViewById(R.id.faq_list);
        faqAdapter = new FaqAdapter();

        faqList.setAdapter(faqAdapter);
        faqList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BoardItem item = faqs.get(position);
                try {
                    // The flag read by getView to decide whether the answer is shown.
                    item.setEnabled(!item.isEnabled());
                } catch (Exception e) {

                }
                // When the last row is tapped, ALWAYS_SCROLL keeps the list pinned to the bottom
                // as the row grows, so the expanded answer stays in view. Other rows turn that
                // off.
                if ((position == parent.getCount() - 1)) {
                    faqList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                } else {
                    faqList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                }

                faqAdapter.notifyDataSetChanged();

            }
        });

        TextView header = (TextView)findViewById(R.id.tc_header_my_title);
        EditText search = (EditText)findViewById(R.id.advsearch_keyword_edit);
        header.setText(getLocalizedText("106006001", "자주하는 질문"));
        search.setHint(getLocalizedText("106006002", "질문 검색"));

        searchButton.setText(getLocalizedText("106006003", "검 색"));

        applyTextFont(header, "R");
        setEditHint(search, "R");
        applyTextFont(searchButton, "R");

    }

    /**
     * Starts a fresh first page with its own loading overlay.
     */
    private void getFaqList() {
        pageNumber = 1;
        faqs.clear();
        faqAdapter.notifyDataSetChanged();
        showLoading();
        loadFaqs();
    }

    /**
     * Both callbacks go on to getFaqList, so FAQs still load when the type call fails, filtered by
     * whatever selectedTypeId already holds.
     */
    private void getFaqTypeList() {
        ApiClient.getDefault().getFaqsTypes(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                List<NameValuePair> list = (List<NameValuePair>)data;

                // The types list is cleared and refilled in reply order.
                faqTypes.clear();

                for(int i=0; i< list.size(); i++) {
                    faqTypes.add(list.get(i));
                }

                for(int i=0; i< list.size(); i++) {
                    NameValuePair nameValuePair = faqTypes.get(i);
                    typeNames.add(nameValuePair.getName());
                }
                typeAdapter.notifyDataSetChanged();

                // The overlay hidden here is shown again at once by getFaqList.
                hideLoading();

                getFaqList();
            }

            @Override
            public void onError(int code, String msg, Response r) {
                super.onError(code, msg, r);
                hideLoading();

                getFaqList();
            }
        });
    }

    /**
     * The keyword is read from the field on every call. Empty text becomes null; otherwise it is
     * URL-encoded as UTF-8, e.g. "refund policy" becomes "refund+policy". If encoding throws, the
     * raw text is kept.
     */
    void loadFaqs() {
        EditText searchInput = (EditText)findViewById(R.id.advsearch_keyword_edit);
        this.keyword = searchInput.getText().toString();

        if(keyword.length() <= 0) {
            this.keyword = null;
        } else {
            try {
                this.keyword = URLEncoder.encode(keyword, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ApiClient.getDefault().getBoardFaqsList(pageNumber, selectedTypeId, keyword, new ResponseErrorHandler(getContext()) {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                BoardsFaqsPage page = (BoardsFaqsPage)data;
                ArrayList<BoardItem> items = (ArrayList<BoardItem>) page.getItems();

                for(int i=0; i<items.size(); i++) {
                    BoardItem item = items.get(i);
                    // New items start collapsed, whatever flag the reply carried.
                    item.setEnabled(false);
                    faqs.add(item);
                }

                totalPages = page.getPageHandle().getLastOffset();

                faqAdapter.notifyDataSetChanged();

                hideLoading();
            }

            @Override
            public void onError(int code, String msg, Response r) {
                super.onError(code, msg, r);
                hideLoading();
            }
        });

    }

    /**
     * Entry point for the page. The overlay shows at once, and the type request starts 500 ms
     * later on this thread's Handler.
     */
    public void refresh() {
        showLoading();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFaqTypeList();
            }
        }, 500);
    }

    public class FaqAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return faqs.size();
        }

        @Override
        public Object getItem(int position) {
            return faqs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every visibility and image below is set in both branches;
            // otherwise old rows would keep stale state.
            if(convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.ph_row, parent, false);
            }

            BoardItem item = faqs.get(position);

            // E.g. sub type "Payment" and title "Refunds" give "[Payment] Refunds".
            String subject = "[" +item.getSubTypeName()+ "]" +" "+item.getTitle();


            TextView titleView = (TextView)convertView.findViewById(R.id.post_title_view);
            titleView.setText(subject);
            applyTextFont(titleView, "R");

            TextView contentView = (TextView)convertView.findViewById(R.id.post_days_left_view);
            contentView.setText(item.getContents());
            applyTextFont(contentView, "R");

            if(position == 0) {
                convertView.findViewById(R.id.post_top_arrow_view).setVisibility(VISIBLE);
            } else {
                convertView.findViewById(R.id.post_top_arrow_view).setVisibility(GONE);
            }

            // Because this check follows, the top arrow ends up visible exactly when
            // getIsTopPosition() is 1, at any position.
            if(item.getIsTopPosition() == 1) {
                convertView.findViewById(R.id.post_top_arrow_view).setVisibility(VISIBLE);
            } else {
                convertView.findViewById(R.id.post_top_arrow_view).setVisibility(GONE);
            }

            // Expanded rows show the answer area and the up arrow; collapsed rows hide it and show
            // the down arrow.
            if(item.isEnabled()) {
                convertView.findViewById(R.id.post_action_layout_2).setVisibility(VISIBLE);
                ((ImageView)convertView.findViewById(R.id.post_arrow_img)).setImageResource(R.drawable.mypage_faq_arrow_top);
            } else {
                convertView.findViewById(R.id.post_action_layout_2).setVisibility(GONE);
                ((ImageView)convertView.findViewById(R.id.post_arrow_img)).setImageResource(R.drawable.mypage_faq_arrow_bottom);
            }

            // Only the final row draws the closing border.
            if (position == getCount() - 1) {
                convertView.findViewById(R.id.last_border_view).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.last_border_view).setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
