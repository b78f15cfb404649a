/*
 * Android screen that lists the user names loaded from the finger database folder and returns the
 * one the user taps. A tap stores the row text in selectedUser, and OK returns it under the
 * selected_user_name key with RESULT_OK. OK refuses to finish while nothing has been chosen. With
 * no users on record, the screen shows a notice, disables OK and leaves only Cancel working.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import era.safetynet.payment.apps.R;

import java.util.ArrayList;
import java.util.Vector;

import app.finger.verify.FingerDatabase;
import app.finger.verify.UserEntry;

public class SelectUser extends Activity {
    public static String extraSelectedUserName = "selected_user_name";

    public ListView userListView;
    public EditText dbFolderEdit;
    public Button okButton;
    public Button cancelButton;
    public String selectedUser = null;

    // Folder that holds the user database.
    public String dbFolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        // Preset so that Cancel, Back or the early return below all end as RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        this.dbFolder = FingerDatabase.getDirectory();

        okButton = (Button)findViewById(R.id.buttonSelectOK);
        cancelButton = (Button)findViewById(R.id.buttonSelectCancel);

        dbFolderEdit = (EditText)findViewById(R.id.editDBFolder);
        // The folder is shown in the edit field, but users are loaded from the dbFolder field read
        // just above, not from whatever the field holds later.
        dbFolderEdit.setText(this.dbFolder);

        // Cancel is wired before the user check so that it still works when the method returns
        // early.
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedUser = null;
                        finish();
                    }
                }
        );

        Vector<UserEntry> users = UserEntry.loadUsers(dbFolder);
        // With an empty database, the list view gets no adapter and OK is disabled with no
        // listener, so the screen can only be left through Cancel or Back.
        if (users.size() == 0) {
            Toast.makeText(getApplicationContext(),
                    "Users not found. Please, run enrollment process first.",
                    Toast.LENGTH_SHORT).show();
            okButton.setEnabled(false);
            return;
        }

        userListView = (ListView)findViewById(R.id.listUsers);

        ArrayList<String> l = new ArrayList<String>();
        for (int i=0; i<users.size(); i++) {
            l.add(users.get(i).name);
        }

        selectedUser = null;
        ArrayAdapter<String> userAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_checked, l);
        userListView.setAdapter(userAdapter);
        userListView.setOnItemClickListener(itemClickListener);

        okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Null or empty means no row has been tapped yet, so the screen stays
                        // open.
                        if ((selectedUser == null) || (selectedUser.length() <= 0)) {
                            Toast.makeText(getApplicationContext(),
                                    "Please select one user!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Intent intent = new Intent();
                        intent.putExtra(extraSelectedUserName, selectedUser);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
        );
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView textView = (TextView) view;
            selectedUser = textView.getText().toString();
        }
    };
}
