/*
 * Contact picker page shown inside a ViewFlipper while sending a gift. It queries the device's
 * phone entries through an AsyncQueryHandler and rebuilds a JSONArray of NAME and PHONE objects
 * from each result, which ContactAdapter displays. Every edit of the search box reruns the query
 * with a LIKE filter. Tapping a row closes this page and passes the name and number to the
 * GiftSendView beneath it. loadContactsWithPermission must run after construction: it creates the
 * query handler only when READ_CONTACTS is granted, and without the handler the list stays empty
 * and searches return early.
 */
package com.brivetro.ticketn.activity.gift;

import android.Manifest;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftContactView  extends TicketView {

    /**
     * Token for the query that this class starts; onQueryComplete fills the list only for this
     * token.
     */
    private static final int QUERY_TOKEN = 0;
    /**
     * Falls into an empty case in onQueryComplete.
     */
    private static final int FILTER_TOKEN = 1;
    /**
     * Set only by loadContactsWithPermission; a search before then does nothing.
     */
    private ContactQueryHandler queryHandler;

    /**
     * Replaced rather than appended to on every completed query. The adapter and the row click
     * handler read it by list position.
     */
    private JSONArray contacts = new JSONArray();
    private Vector<Object> pendingItems = new Vector<Object>();
    private EditText searchInput;
    private TextView emptyView;
    private ListView listView;
    private ContactAdapter adapter;
    private ImageView clearIcon;

    /**
     * Shared with the page beneath. This page assumes it is the flipper's last child when it
     * removes itself.
     */
    private ViewFlipper flipper;

    public GiftContactView(Context context, final ViewFlipper flipper) {
        super(context);
        // Inflated with no parent and then added, so inflate does not apply the layout root's own
        // layout params.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_gift_contact, null);
        this.addView(root);
        this.flipper = flipper;
        View back = this.findViewById(R.id.backButton);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(GiftContactView.this.getContext(), R.anim.slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(GiftContactView.this.getContext(), R.anim.slide_in_right));
                // showPrevious runs first, then the last child (this page) is removed, which
                // returns to the page that pushed it.
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        TextView title = (TextView) this.findViewById(R.id.titleText);
        clearIcon = (ImageView) this.findViewById(R.id.clearIcon);
        searchInput = (EditText) this.findViewById(R.id.searchInput);
        emptyView = (TextView) this.findViewById(R.id.emptyText);
        listView = (ListView) this.findViewById(R.id.listView);
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Read before the page is removed so that the position still indexes the current
                // contacts array.
                JSONObject object = contacts.optJSONObject(position);
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
                // This is an exact class match, so a subclass of GiftSendView would not receive
                // the recipient. optString gives an empty string for a missing NAME or PHONE.
                if (flipper.getCurrentView().getClass() == GiftSendView.class) {
                    GiftSendView giftSendView = (GiftSendView) flipper.getCurrentView();
                    giftSendView.setRecipient(object.optString("NAME"), object.optString("PHONE"));
                }
            }
        });


        title.setText(this.getLocalizedText("103004027", "연락처"));
        searchInput.setHint(this.getLocalizedText("103004028", "이름검색"));
        emptyView.setText(this.getLocalizedText("103004030", "검색결과가 없습니다."));
        this.applyTextFont(title, "R");
        this.setEditHint(searchInput, "R");
        this.applyTextFont(emptyView, "R");
        // Attached in the constructor, but its searches take effect only after
        // loadContactsWithPermission has created queryHandler.
        bindSearchListener();
    }

    /**
     * Reads the outer contacts array directly, so the notifyDataSetChanged call after each query
     * is what makes the list show the new rows.
     */
    public class ContactAdapter extends BaseAdapter {

        public ContactAdapter() {
        }

        @Override
        public int getCount() {
            return contacts.length();
        }

        @Override
        public Object getItem(int position) {
            return contacts.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled view; otherwise convertView is
            // reused and only its two texts are reset.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.item_gift_contact, parent, false);
            }
            JSONObject object = contacts.optJSONObject(position);
            TextView name = (TextView) convertView.findViewById(R.id.textName);
            name.setText(object.optString("NAME"));

            TextView subName = (TextView) convertView.findViewById(R.id.textPhone);
            subName.setText(object.optString("PHONE"));

            return convertView;
        }
    }

    /**
     * Delivers results on the thread that created the handler, which lets onQueryComplete update
     * the adapter and the views.
     */
    private class ContactQueryHandler extends AsyncQueryHandler {

        public ContactQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            // Each result discards the previous list first, so only the latest query's rows are
            // shown.
            pendingItems.removeAllElements();
            contacts = new JSONArray();
            switch (token) {
                case QUERY_TOKEN:
                    while (cursor.moveToNext()) {
                        // Column order follows the projection: index 0 is NUMBER and index 1 is
                        // DISPLAY_NAME. putOpt skips a null value, so a row without a name gets no
                        // NAME key.
                        String name = cursor.getString(1);
                        String phone = cursor.getString(0);
                        try {
                            JSONObject object = new JSONObject();
                            object.putOpt("NAME", name);
                            object.putOpt("PHONE", phone);
                            contacts.put(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The empty text is shown only when the query returned no rows.
                    if (contacts.length() == 0) {
                        emptyView.setVisibility(VISIBLE);
                    } else {
                        emptyView.setVisibility(GONE);
                    }
                    break;

                case FILTER_TOKEN:

                    break;
            }
            // Closed after the rows have been copied into JSON.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches the filter against the display name, the number, and the number with dashes removed.
     * Example: filter "51" becomes "%51%". That misses a stored "555-1234" directly but matches
     * its dash-free form "5551234". An empty filter becomes "%%", which lists every row whose name
     * or number is not null.
     */
    private void searchContacts(String filter) {
        Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };
        // The filter text is bound as an argument, never spliced into the SQL
        String selection = String.format("%1$s LIKE ? OR %2$s LIKE ? OR REPLACE(%2$s, '-', '') LIKE ?",
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER);
        String pattern = "%" + filter + "%";
        String[] selectionArgs = new String[]{pattern, pattern, pattern};
        // Returns before querying until the handler exists, so typing before the permission is
        // granted does nothing.
        if (queryHandler == null) {
            return;
        }
        queryHandler.startQuery(QUERY_TOKEN, null, CONTENT_URI, projection, selection, selectionArgs, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
    }

    /**
     * Called only right after queryHandler is assigned. With no selection it lists every phone
     * entry, sorted by display name.
     */
    private void loadAllContacts() {
        Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };
        queryHandler.startQuery(QUERY_TOKEN, null, CONTENT_URI, projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
    }

    public void bindSearchListener() {

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = searchInput.getText().toString();
                // The icon switches between the disabled and enabled search images depending on
                // whether there is text. The query runs either way, so clearing the box lists all
                // contacts again.
                if (TextUtils.isEmpty(query)) {
                    clearIcon.setImageResource(R.drawable.search_disable);
                } else {
                    clearIcon.setImageResource(R.drawable.search_enable);
                }
                searchContacts(query);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * If the permission is granted, it creates the handler and loads all contacts. Otherwise it
     * shows a sheet. When Android says a rationale should be shown, the sheet's button requests
     * the permission again with request code 0. In the other case the button closes this page and
     * opens the app's system settings screen. Android also reports no rationale before the first
     * request, so that case goes straight to settings.
     */
    public void loadContactsWithPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            queryHandler = new ContactQueryHandler(getContext().getContentResolver());
            loadAllContacts();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale((NewMainActivity) this.getContext(), Manifest.permission.READ_CONTACTS)) {
                BottomSheetDialogs.showMessageSheetOnDismiss(getContext(), null, getLocalizedText("103004035", "주소록에 대한 권한이 없습니다.\n앱 설정에서 주소록 권한을 허용해주세요."), getLocalizedText("100001001", "확인"), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires the context to be a NewMainActivity; the grant result is
                        // delivered to that activity, not to this view.
                        ActivityCompat.requestPermissions(((NewMainActivity) getContext()), new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    }
                });
            } else {
                BottomSheetDialogs.showMessageSheetOnDismiss(getContext(), null, getLocalizedText("103004035", "주소록에 대한 권한이 없습니다.\n앱 설정에서 주소록 권한을 허용해주세요."), getLocalizedText("100001001", "확인"), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flipper.clearAnimation();
                        flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
                        flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
                        flipper.showPrevious();

                        // This page is removed before leaving for settings, so coming back shows
                        // the previous page.
                        flipper.removeViewAt(flipper.getChildCount() - 1);
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        getContext().startActivity(intent);
                    }
                });
            }
        }
    }
}
