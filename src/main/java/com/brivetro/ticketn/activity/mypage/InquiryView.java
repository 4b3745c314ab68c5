/*
 * Builds a customer inquiry page inside a ViewFlipper page stack, with a write panel for sending a
 * new inquiry and a history panel listing past ones. Choosing a tab shows one panel and reloads
 * its data: the write tab resets the form and fetches inquiry categories once, keeping them for
 * later resets, and the history tab refetches the whole list into inquiries, which HistoryAdapter
 * renders. Picking a category sets categoryCode, and updateHint then swaps the content hint or
 * prefills a template. Submitting checks the fields, posts the inquiry with the stored name, email
 * and mobile, and then offers the history tab or a notification settings page. Pages are pushed
 * onto the flipper with addView and showNext, and the back button pops this one.
 */
package com.brivetro.ticketn.activity.mypage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.util.AppPreferences;
import app.board.page.BoardPost;
import app.paging.PageResponse;
import response.SingleResponse;
import qnatype.Cinema;

import java.util.ArrayList;
import java.util.List;

public class InquiryView extends TicketView {
    /**
     * Kept parallel to categories because both are filled in the same loop, so index i in the
     * picker maps to categories.get(i). It stays null until the first successful category fetch,
     * and that keeps the picker closed.
     */
    private String[] categoryNames;
    /**
     * tabWrite and tabHistory are final ints with constant initializers, so they are constant
     * expressions, which lets selectTab use them as case labels.
     */
    private final int tabWrite = 1;
    private final int tabHistory = 2;
    private ViewFlipper flipper;
    private TextView titleView;
    private TextView writeTab;
    private TextView historyTab;
    private LinearLayout writeForm;
    private TextView categoryView;
    private EditText titleInput;
    private EditText contentInput;
    private TextView submitButton;
    private RelativeLayout historyLayout;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private ListView historyList;
    private InquiryView.HistoryAdapter historyAdapter;
    private ArrayList<Cinema> categories = new ArrayList<>();
    /**
     * Position of the current category in categories, shown as the checked item when the picker
     * opens. It goes back to 0 whenever the form is reset.
     */
    private int selectedIndex = 0;
    /**
     * Server code of the chosen category, sent with the post and switched on by updateHint. It
     * starts at 1 and stays 1 if categories never load, so a post made then carries code 1.
     */
    private int categoryCode = 1;
    /**
     * These hint strings are defaults. applyLabels replaces them with localized text in the
     * constructor, before any hint is applied.
     */
    private String hintDefault = "내용을 입력해주세요.";
    private String hintTypeOne = "내용을 입력해주세요.\n*예매하신 티켓 등록관련 문의는 “티켓등록하기“ 유형에서 문의바랍니다.";
    private String hintTypeTwo = "아래 내용을 기재하지 않을 경우, 고객님의 문의에 답변이 불가하니 작성 부탁드립니다.\n\n•예매처:\n•예매번호:\n•공연명:\n•공연일시:\n•좌석번호:\n•현재 겪으시는 문제 상황:";;
    private String hintTypeFour = "아래 내용을 보내주시면 보다 정확한 문의 확인에 도움이 됩니다.\n\n•최근기기/번호변경여부:\n•최근티켓앱탈퇴여부:\n•문제발생일시:\n•문의내용:";;
    private String hintTypeSeven ="스마트폰 미사용의 경우 별도의 증빙 절차를 요청할 수 있습니다. 증빙 부족의 경우 입장이 불가합니다.\n\n•예매처:\n•예매번호:\n•공연명:\n•공연일시:\n•신청 좌석:";;
    /**
     * Backing list for HistoryAdapter and for row clicks. Only loadInquiries rewrites it.
     */
    private ArrayList<BoardPost> inquiries = new ArrayList<>();

    public InquiryView(Context context, ViewFlipper viewFlipper) {
        super(context);

        // The listeners below capture the viewFlipper parameter, while later callbacks read this
        // field. Both refer to the same flipper.
        this.flipper = viewFlipper;

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.page_inquiry, null);
        this.addView(view);

        this.findViewById(R.id.inquiry_back).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(InquiryView.this.getContext(), R.anim.flip_in_left));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(InquiryView.this.getContext(), R.anim.flip_out_right));
                // Flipping back and then removing the last child pops this page off the flipper.
                // This matches how pages are pushed, with addView followed by showNext.
                viewFlipper.showPrevious();
                viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
            }
        });

        this.titleView = (TextView) this.findViewById(R.id.inquiry_title);

        this.writeTab = (TextView) this.findViewById(R.id.inquiry_write_tab);
        this.writeTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                InquiryView.this.hideKeyboard();
                InquiryView.this.selectTab(tabWrite);
            }
        });

        this.historyTab = (TextView) this.findViewById(R.id.inquiry_history_tab);
        this.historyTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                InquiryView.this.hideKeyboard();
                InquiryView.this.selectTab(tabHistory);
            }
        });

        this.writeForm = (LinearLayout) this.findViewById(R.id.inquiry_write_form);

        this.categoryView = (TextView) this.findViewById(R.id.inquiry_category_text);

        this.findViewById(R.id.inquiry_category_layout).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                InquiryView.this.hideKeyboard();
                // The picker opens only after categoryNames has entries. Before a successful
                // fetch, or when the server sent no categories, a tap only hides the keyboard.
                if (InquiryView.this.categoryNames != null && InquiryView.this.categoryNames.length != 0) {
                    android.app.AlertDialog.Builder localBuilder = new android.app.AlertDialog.Builder(InquiryView.this.getContext());
                    localBuilder.setTitle(InquiryView.this.getLocalizedText("106001008", "문의 종류 선택")).setNegativeButton(InquiryView.this.getLocalizedText("100001002", "취소"), null).setSingleChoiceItems(InquiryView.this.categoryNames, InquiryView.this.selectedIndex, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The chosen index is stored, and the code and name are read from
                            // categories at the same position. updateHint can then overwrite the
                            // content field with a template, which discards text already typed.
                            InquiryView.this.selectedIndex = i;
                            InquiryView.this.categoryCode = InquiryView.this.categories.get(i).getCode();
                            categoryView.setText(InquiryView.this.categories.get(i).getName());
                            InquiryView.this.updateHint();
                        }
                    });
                    AlertDialog inquirycommondialog = localBuilder.create();
                    // Gravity is set on the created dialog's window before show, so the picker
                    // appears at the bottom of the screen.
                    inquirycommondialog.getWindow().setGravity(Gravity.BOTTOM);
                    inquirycommondialog.show();
                }
            }
        });
        this.titleInput = (EditText) this.findViewById(R.id.inquiry_title_input);
        this.titleInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                InquiryView.this.onInputChanged();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        this.contentInput = (EditText) this.findViewById(R.id.inquiry_content_input);
        this.contentInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                InquiryView.this.onInputChanged();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        this.submitButton = (TextView) this.findViewById(R.id.inquiry_submit_button);
        this.submitButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                InquiryView.this.hideKeyboard();
                InquiryView.this.submitInquiry();
            }
        });
        this.historyLayout = (RelativeLayout) this.findViewById(R.id.inquiry_history_layout);
        this.emptyLayout = (RelativeLayout) this.findViewById(R.id.inquiry_empty_layout);
        this.emptyText = (TextView) this.findViewById(R.id.inquiry_empty_text);
        this.historyList = (ListView) this.findViewById(R.id.inquiry_history_list);
        this.historyAdapter = new InquiryView.HistoryAdapter();
        this.historyList.setAdapter(this.historyAdapter);
        this.historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header views are added, so position i indexes inquiries directly.
                BoardPost inquiry = InquiryView.this.inquiries.get(i);
                // A new CustomerCenterView is pushed for each tap, and its page is popped by the
                // same back handling. The board id is cast to int before String.valueOf, so the
                // detail page receives a whole-number string.
                CustomerCenterView view2 = new CustomerCenterView(InquiryView.this.getContext(), viewFlipper);
                viewFlipper.addView(view2);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(InquiryView.this.getContext(), R.anim.flip_in_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(InquiryView.this.getContext(), R.anim.flip_out_left));
                viewFlipper.showNext();
                view2.refreshAfterDelay(String.valueOf((int) inquiry.getIdBoard()));
            }
        });

        // Runs last in the constructor because it writes into every view field found above.
        this.applyLabels();
    }

    /**
     * Selects the write tab after 500 ms, which resets the form and loads categories. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the main thread.
     */
    public void showWriteTabDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InquiryView.this.selectTab(tabWrite);
            }
        }, 500L);
    }

    private void onInputChanged() {
    }

    /**
     * Uses titleInput's window token. Both inputs are in the same window, so this closes the
     * keyboard whichever field has focus.
     */
    private void hideKeyboard() {
        ((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.titleInput.getWindowToken(), 0);
    }

    /**
     * Called on every history tab selection. The response is read as a PageResponse whose items
     * are BoardPost objects.
     */
    private void loadInquiries() {
        this.showLoading();
        ApiClient.getDefault().getBoardQnaList(new ResponseErrorHandler(this.getContext()) {
            public void onSuccess(Object response) {
                super.onSuccess(response);
                InquiryView.this.inquiries.clear();
                // Assumes the page items come back as an ArrayList. inquiries is rebuilt from
                // scratch, so repeated loads never append duplicates.
                ArrayList items = (ArrayList) ((PageResponse) response).getItems();

                for (int i = 0; i < items.size(); ++i) {
                    InquiryView.this.inquiries.add((BoardPost) items.get(i));
                }

                // With no items the empty layout takes the list's place, and the adapter is only
                // notified when rows will be shown.
                if (InquiryView.this.inquiries.size() == 0) {
                    InquiryView.this.historyList.setVisibility(View.GONE);
                    InquiryView.this.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    InquiryView.this.historyList.setVisibility(View.VISIBLE);
                    InquiryView.this.emptyLayout.setVisibility(View.GONE);
                    InquiryView.this.historyAdapter.notifyDataSetChanged();
                }

                // On error the previous inquiries stay in place. The loading indicator is cleared on
                // both paths.
                InquiryView.this.hideLoading();
            }

            public void onError(int code, String error, retrofit2.Response response) {
                super.onError(code, error, response);
                InquiryView.this.hideLoading();
            }
        });
    }

    private void loadCategories() {
        // Resets the selection and clears both inputs on every write tab selection and after a
        // post, so any unsent text is lost when the user switches tabs.
        this.categoryCode = 1;
        this.selectedIndex = 0;
        this.categoryView.setText("");
        this.titleInput.setText("");
        this.contentInput.setText("");
        // Categories are fetched only while the list is empty. An empty server response leaves it
        // empty, so the next reset fetches again.
        if (this.categories.size() == 0) {
            this.showLoading();
            ApiClient.getDefault().getQnaTypes(new ResponseErrorHandler(this.getContext()) {
                public void onSuccess(Object response) {
                    super.onSuccess(response);
                    InquiryView.this.hideLoading();

                    List list = (List) response;
                    InquiryView.this.categories.clear();
                    // Sized to the response so that names and categories stay index-aligned.
                    InquiryView.this.categoryNames = new String[list.size()];

                    for (int i = 0; i < list.size(); ++i) {
                        InquiryView.this.categories.add((Cinema) list.get(i));
                        InquiryView.this.categoryNames[i] = ((Cinema) list.get(i)).getName();
                    }

                    // The first category becomes current, and updateHint may prefill the content
                    // with its template. For example, code 2 fills the field with hintTypeTwo.
                    if (InquiryView.this.categories.size() > 0) {
                        InquiryView.this.categoryCode = InquiryView.this.categories.get(0).getCode();
                        InquiryView.this.categoryView.setText(InquiryView.this.categories.get(0).getName());
                        InquiryView.this.updateHint();
                    }

                }

                public void onError(int code, String error, retrofit2.Response response) {
                    super.onError(code, error, response);
                    InquiryView.this.hideLoading();
                }
            });
        } else {
            // This branch runs only when categories is non-empty, so get(0) is in range. The first
            // category is chosen again, matching selectedIndex 0.
            this.categoryCode = this.categories.get(0).getCode();
            this.categoryView.setText(this.categories.get(0).getName());
            this.updateHint();
        }
    }

    private void submitInquiry() {
        // The checks run in order: empty title, empty content, then angle brackets in either
        // field. Only the first one that fails shows a message. Lengths are tested without
        // trimming, so whitespace-only input passes. Templates for codes 2, 4 and 7 also pass the
        // content check unless the user clears them.
        if (this.titleInput.getText().toString().length() == 0) {
            BottomSheetDialogs.showMessageSheet(this.getContext(), "", this.getLocalizedText("106001005", "제목을 입력해주세요."), this.getLocalizedText("100001001", "확인"));
        } else if (this.contentInput.getText().toString().length() == 0) {
            BottomSheetDialogs.showMessageSheet(this.getContext(), "", this.getLocalizedText("106001018", "내용을 입력해주세요."), this.getLocalizedText("100001001", "확인"));
        } else if (!this.titleInput.getText().toString().contains("<") && !this.titleInput.getText().toString().contains(">") && !this.contentInput.getText().toString().contains("<") && !this.contentInput.getText().toString().contains(">")) {
            // Angle brackets are rejected in both title and content
            this.showLoading();
            // Name, email and mobile are read from AppPreferences. Dashes are removed from the
            // mobile value, so "12-34" is sent as "1234".
            ApiClient.getDefault().postBoardQna(this.categoryCode, this.titleInput.getText().toString(), this.contentInput.getText().toString(), AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("name"), AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("email"), AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("mobile").replace("-", ""), new ResponseErrorHandler(this.getContext()) {
                public void onSuccess(Object response) {
                    super.onSuccess(response);
                    InquiryView.this.hideLoading();
                    final SingleResponse res = (SingleResponse) response;
                    // Only code 0 with a non-empty message is treated as success. Any other
                    // response shows the server's message in a sheet.
                    if (res.getCode() == 0 && !res.getMessage().isEmpty()) {
                        // The guide sheet gets two actions. The first switches to the history tab,
                        // which reloads the list. The second resets the form and pushes a
                        // NotificationSettingView page.
                        BottomSheetDialogs.showPushSettingGuideSheet(InquiryView.this.getContext(), new OnClickListener() {
                            public void onClick(View v) {
                                InquiryView.this.selectTab(tabHistory);
                            }
                        }, new OnClickListener() {
                            public void onClick(View v) {
                                InquiryView.this.loadCategories();
                                final NotificationSettingView notisettingview = new NotificationSettingView(InquiryView.this.getContext(), flipper);
                                InquiryView.this.flipper.addView(notisettingview);
                                InquiryView.this.flipper.setInAnimation(AnimationUtils.loadAnimation(InquiryView.this.getContext(), R.anim.flip_in_right));
                                InquiryView.this.flipper.setOutAnimation(AnimationUtils.loadAnimation(InquiryView.this.getContext(), R.anim.flip_out_left));
                                InquiryView.this.flipper.showNext();
                            }
                        });
                    } else {
                        BottomSheetDialogs.showMessageSheet(InquiryView.this.getContext(), "", res.getMessage(), InquiryView.this.getLocalizedText("100001001", "확인"));
                    }
                }

                public void onError(int code, String error, retrofit2.Response response) {
                    super.onError(code, error, response);
                    InquiryView.this.hideLoading();
                }
            });
        } else {
            // Any "<" in the localized message is replaced with "%3C" before it is shown.
            BottomSheetDialogs.showMessageSheet(this.getContext(), "", this.getLocalizedText("106001019", "제목과 내용에 특수문자('%3C','>')를 사용할 수 없습니다.").replace("<", "%3C"), this.getLocalizedText("100001001", "확인"));
        }
    }

    /**
     * Both panels are hidden first and only the chosen one is shown again, so a value other than
     * tabWrite or tabHistory leaves both hidden. Each selection reloads its data from the server.
     */
    private void selectTab(int tab) {
        this.writeForm.setVisibility(View.GONE);
        this.historyLayout.setVisibility(View.GONE);
        switch (tab) {
            case tabWrite:
                this.writeTab.setBackgroundResource(R.drawable.bg_tab_selected);
                this.writeTab.setTextColor(Color.parseColor("#3A61E0"));
                this.historyTab.setBackgroundResource(R.drawable.bg_tab_normal);
                this.historyTab.setTextColor(Color.parseColor("#949ECB"));
                this.writeForm.setVisibility(View.VISIBLE);
                // Switching to the write tab always resets the form through loadCategories.
                this.loadCategories();
                break;
            case tabHistory:
                this.writeTab.setBackgroundResource(R.drawable.bg_tab_normal);
                this.writeTab.setTextColor(Color.parseColor("#949ECB"));
                this.historyTab.setBackgroundResource(R.drawable.bg_tab_selected);
                this.historyTab.setTextColor(Color.parseColor("#3A61E0"));
                this.historyLayout.setVisibility(View.VISIBLE);
                // Switching to the history tab always refetches the list, even when it is already
                // showing.
                this.loadInquiries();
        }

    }

    /**
     * Codes 1 and unknown codes set only a hint and clear the field. Codes 2, 4 and 7 put their
     * template in both the hint and the text, so the user fills in the blanks. Each call
     * overwrites the content, so it runs only when the category changes or the form is reset.
     */
    private void updateHint() {
        switch (this.categoryCode) {
            case 1:
                this.contentInput.setHint(this.hintTypeOne);
                this.contentInput.setText("");
                return;
            case 2:
                this.contentInput.setHint(this.hintTypeTwo);
                this.contentInput.setText(this.hintTypeTwo);
                return;
            case 4:
                this.contentInput.setHint(this.hintTypeFour);
                this.contentInput.setText(this.hintTypeFour);
                return;
            case 7:
                this.contentInput.setHint(this.hintTypeSeven);
                this.contentInput.setText(this.hintTypeSeven);
                return;
            default:
                this.contentInput.setHint(this.hintDefault);
                this.contentInput.setText("");
        }
    }

    /**
     * Sets localized labels, then fonts. The hint fields are reassigned here so that later
     * updateHint calls use localized templates. hintDefault shares its key with the empty-content
     * message in submitInquiry.
     */
    private void applyLabels() {
        this.titleView.setText(this.getLocalizedText("106001001", "고객센터"));
        this.writeTab.setText(this.getLocalizedText("106001002", "문의하기"));
        this.historyTab.setText(this.getLocalizedText("106001003", "문의내역"));
        this.titleInput.setHint(this.getLocalizedText("106001005", "제목을 입력해주세요."));
        this.submitButton.setText(this.getLocalizedText("106001007", "문의하기"));
        this.emptyText.setText(this.getLocalizedText("106001017", "문의하신 내역이 없습니다."));
        this.hintDefault = this.getLocalizedText("106001018", "내용을 입력해주세요.");
        this.hintTypeOne = this.getLocalizedText("106001006", "내용을 입력해주세요.\n*예매하신 티켓 등록관련 문의는 “티켓등록하기“ 유형에서 문의바랍니다.");
        this.hintTypeTwo = this.getLocalizedText("106001022", "아래 내용을 기재하지 않을 경우, 고객님의 문의에 답변이 불가하니 작성 부탁드립니다.\n\n•예매처:\n•예매번호:\n•공연명:\n•공연일시:\n•좌석번호:\n•현재 겪으시는 문제 상황:");
        this.hintTypeFour = this.getLocalizedText("106001021", "아래 내용을 보내주시면 보다 정확한 문의 확인에 도움이 됩니다.\n\n•최근기기/번호변경여부:\n•최근티켓앱탈퇴여부:\n•문제발생일시:\n•문의내용:");
        this.hintTypeSeven = this.getLocalizedText("106001020", "스마트폰 미사용의 경우 별도의 증빙 절차를 요청할 수 있습니다. 증빙 부족의 경우 입장이 불가합니다.\n\n•예매처:\n•예매번호:\n•공연명:\n•공연일시:\n•신청 좌석:");
        // Fonts are applied after the texts are set. "R" is used for regular labels and "B" for
        // row status text in getView.
        this.applyTextFont(this.titleView, "R");
        this.applyTextFont(this.writeTab, "R");
        this.applyTextFont(this.historyTab, "R");
        this.setEditHint(this.titleInput, "R");
        this.setEditHint(this.contentInput, "R");
        this.applyTextFont(this.submitButton, "R");
        this.applyTextFont(this.emptyText, "R");
    }

    /**
     * Reads inquiries live, so every change to inquiries must be followed by notifyDataSetChanged.
     */
    public class HistoryAdapter extends BaseAdapter {
        /**
         * The row count comes straight from inquiries, which is why every change to it needs a
         * notify.
         */
        public int getCount() {
            return InquiryView.this.inquiries.size();
        }

        public Object getItem(int i) {
            return InquiryView.this.inquiries.get(i);
        }

        public long getItemId(int i) {
            // Positions double as ids. The list is rebuilt on each load, so an id is not tied to
            // one inquiry across reloads.
            return (long) i;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // Rows are recycled, so every field is set again on each call. Leaving one out would
            // show the previous inquiry's value.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) InquiryView.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.inquiry_list_item, viewGroup, false);
            }

            // Position maps directly to inquiries because the list has no header rows.
            BoardPost item = InquiryView.this.inquiries.get(position);

            TextView statusText = (TextView) view.findViewById(R.id.inquiry_item_status);
            // Statuses 3 and 4 use the done background with white text. Every other value,
            // including unknown ones, uses the waiting style.
            if (item.getStatus() != 3 && item.getStatus() != 4) {
                view.findViewById(R.id.inquiry_item_status_bg).setBackgroundResource(R.drawable.bg_inquiry_status_wait);
                statusText.setTextColor(Color.parseColor("#3D65DD"));
            } else {
                view.findViewById(R.id.inquiry_item_status_bg).setBackgroundResource(R.drawable.bg_inquiry_status_done);
                statusText.setTextColor(Color.parseColor("#FFFFFF"));
            }

            statusText.setText(item.getStatusName());
            applyTextFont(statusText, "B");

            ((TextView)view.findViewById(R.id.inquiry_item_date)).setText(item.getCreateTime());
            applyTextFont((TextView)view.findViewById(R.id.inquiry_item_date), "R");

            ((TextView)view.findViewById(R.id.inquiry_title)).setText(item.getTitle());
            applyTextFont((TextView)view.findViewById(R.id.inquiry_title), "R");

            return view;
        }
    }
}
