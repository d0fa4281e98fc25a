// Stands in for MultiContactPickerActivity of the MultiContactPicker library (package
// com.wafflecopter.multicontactpicker), which no registry serves. A small replacement written
// for this project, not the original library: a plain list of the phone's contacts that have a
// number, with checkboxes and a Done button that returns the checked ones.
package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MultiContactPickerActivity extends Activity {

    private final List<ContactResult> contacts = new ArrayList<>();
    private ListView listView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(MultiContactPicker.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        String title = intent.getStringExtra(MultiContactPicker.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChecked();
            }
        });
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        loadContacts();
        List<String> names = new ArrayList<>();
        for (ContactResult contact : contacts) {
            names.add(contact.getDisplayName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        ArrayList<ContactResult> selected =
                (ArrayList<ContactResult>) intent.getSerializableExtra(MultiContactPicker.EXTRA_SELECTED);
        if (selected != null) {
            Set<String> selectedNames = new HashSet<>();
            for (ContactResult contact : selected) {
                selectedNames.add(contact.getDisplayName());
            }
            for (int i = 0; i < names.size(); i++) {
                if (selectedNames.contains(names.get(i))) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    /** Reads every phone number with its contact, keeping the numbers of one contact together. */
    private void loadContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return;
        }
        LinkedHashMap<Long, ContactResult> byId = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                ContactResult contact = byId.get(id);
                if (contact == null) {
                    contact = new ContactResult(cursor.getString(1));
                    byId.put(id, contact);
                }
                contact.getPhoneNumbers().add(new PhoneNumber(cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        contacts.addAll(byId.values());
    }

    private void returnChecked() {
        ArrayList<ContactResult> result = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.get(i)) {
                result.add(contacts.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(MultiContactPicker.EXTRA_RESULT, result));
        finish();
    }
}
