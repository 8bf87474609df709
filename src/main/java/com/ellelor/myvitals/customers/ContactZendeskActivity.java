/*
 * Builds a contact form in code, with no layout file: three text fields and a send button stacked
 * in a padded vertical LinearLayout. Pressing send copies the trimmed field texts into a
 * ZendeskApiData and stops if the e-mail or the message is empty. Otherwise it creates the ticket
 * through ZendeskApiComm on an AsyncTask background thread. The answer comes back on the main
 * thread: success sets result code 110 with a message extra and closes the screen, while failure
 * shows a toast and leaves the typed text in place for another try.
 */
package com.ellelor.myvitals.customers;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.myvitals.customers.EU.ZendeskApiComm;
import com.ellelor.myvitals.customers.EU.ZendeskApiData;
import com.ellelor.myvitals.customers.EU.ZendeskApiDataCustomFields;

import prireVel.V2.R;

import java.util.ArrayList;

/**
 * Contact support outside Europe: the user's e-mail, a subject and a message, sent as a support
 * ticket through {@link ZendeskApiComm}. The screen closes once the ticket is created.
 */
public class ContactZendeskActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and read by send() each time the button is pressed.
     */
    private EditText etEmail;
    private EditText etSubject;
    private EditText etDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contact_us);
        // 16 dp in pixels, e.g. 32 px on a screen with density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        etEmail = addField(root, "E-mail", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Prefilled with AppsDeviceParameters.CurrentUser_Name; the user can overwrite it before
        // sending.
        etEmail.setText(AppsDeviceParameters.CurrentUser_Name);
        etSubject = addField(root, "Subject", InputType.TYPE_CLASS_TEXT);
        // addField ORs the multi-line flag with TYPE_CLASS_TEXT, so this field still takes
        // ordinary text, spread over several lines.
        etDescription = addField(root, "Message", InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etDescription.setMinLines(4);
        Button send = new Button(this);
        send.setText(R.string.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(send);
        setContentView(root);
    }

    private EditText addField(LinearLayout root, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        // ORing in TYPE_CLASS_TEXT gives every field a text class, since the variation and flag
        // constants passed from onCreate are not full input types on their own.
        field.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
        root.addView(field);
        return field;
    }

    private void send() {
        final ZendeskApiData data = new ZendeskApiData();
        data.setUserEmail(etEmail.getText().toString().trim());
        // The form has no name field, so the e-mail also serves as the requester's name.
        data.setUserName(data.getUserEmail());
        data.setSubject(etSubject.getText().toString().trim());
        data.setDescription(etDescription.getText().toString().trim());
        // No serial, tags or custom fields are sent from this form; empty values are set rather
        // than leaving the fields null.
        data.setSN("");
        data.setTags(new ArrayList<String>());
        data.setCustom_fields(new ArrayList<ZendeskApiDataCustomFields>());
        // Checked after filling data, so the trimmed values are tested and an e-mail of only
        // spaces counts as empty. The subject may stay empty.
        if (TextUtils.isEmpty(data.getUserEmail()) || TextUtils.isEmpty(data.getDescription())) {
            Toast.makeText(this, "Please enter your e-mail and a message.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps the network call off the main thread; onPostExecute runs back on it to set the
        // result or show the toast.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                ZendeskApiComm comm = new ZendeskApiComm(ContactZendeskActivity.this);
                // this form sends no attachments
                comm.setAttachmentTokenArray(new String[0]);
                return comm.createTicket(data);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // success is unboxed here, so createTicket must not return null.
                if (success) {
                    // the main screen shows zendesk_result when it gets result 110 for request 120
                    setResult(110, new Intent().putExtra("zendesk_result", getString(R.string.success_message)));
                    finish();
                } else {
                    Toast.makeText(ContactZendeskActivity.this, R.string.fail_message, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
