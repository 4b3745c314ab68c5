/*
 * Lists the device's phone contacts and returns the tapped one to the caller. onCreate wires the
 * list's click handler, then loads the contacts at once when READ_CONTACTS is held or asks for it;
 * onRequestPermissionsResult loads on a grant and finishes on a refusal. loadContacts fills the
 * contacts list, which the adapter shows and the click handler indexes by position. Each entry is
 * a map whose NAME and PHONE keys serve both as the adapter's columns and as the result extras.
 */
package com.brivetro.ticketn.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.ticketn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Contact picker for the gift recipient (GiftSendActivity, request code 0). A picked row comes
 * back as "NAME" and "PHONE" with RESULT_OK; back returns no data. Contacts are read only with
 * READ_CONTACTS, which is asked for first.
 */
public class AddressActivity extends BaseActivity {
    /**
     * The request code that onRequestPermissionsResult matches before acting.
     */
    private static final int CONTACTS_PERMISSION_REQUEST = 0;

    /**
     * One map per phone row, so a contact with two numbers appears twice.
     */
    private ArrayList<Map<String, String>> contacts = new ArrayList<>();
    private ListView contactList;
    private TextView emptyText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        bindCloseButton();

        emptyText = findViewById(R.id.emptyText);
        contactList = findViewById(R.id.contactList);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes contacts directly because the adapter is built on that same
                // list, in the same order.
                intent.putExtra("NAME", contacts.get(position).get("NAME"));
                intent.putExtra("PHONE", contacts.get(position).get("PHONE"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CONTACTS_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                // A refusal, or a dialog dismissed with empty grantResults, finishes without
                // setResult, so the caller gets RESULT_CANCELED and no data.
                finish();
            }
        }
    }

    /**
     * Same query as GiftContactView: every phone number with its display name, by name.
     */
    private void loadContacts() {
        // Column order matters: index 0 is the number and index 1 the name, read by position
        // below.
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };
        // Rows come sorted by display name. A null cursor leaves the list empty, yet the adapter
        // is still set and the empty text is shown.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Map<String, String> contact = new HashMap<>();
                contact.put("NAME", cursor.getString(1));
                contact.put("PHONE", cursor.getString(0));
                contacts.add(contact);
            }
            cursor.close();
        }
        contactList.setAdapter(new SimpleAdapter(this, contacts, android.R.layout.simple_list_item_2,
                new String[]{"NAME", "PHONE"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The empty text shows only when no phone row was found.
        emptyText.setVisibility(contacts.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
