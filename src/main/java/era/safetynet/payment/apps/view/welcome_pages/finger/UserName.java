/*
 * Android screen that lets the user confirm or edit a user name and returns it to the caller. The
 * edit field is prefilled from the iusername extra of the starting intent. OK returns the field
 * text under the user_name key with RESULT_OK, and Cancel keeps the canceled result preset at
 * startup.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import era.safetynet.payment.apps.R;

public class UserName extends Activity {

    public static String extraUserName = "user_name";

    public Button okButton;
    public Button cancelButton;
    public EditText usernameET;
    public String username = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name);
        setResult(RESULT_CANCELED);

        Intent callData = getIntent();
        // If the caller passed no iusername extra, this is null and the field starts empty.
        String u = callData.getStringExtra("iusername");

        okButton = (Button)findViewById(R.id.buttonOK);
        cancelButton = (Button)findViewById(R.id.buttonCancel);
        usernameET = (EditText)findViewById(R.id.editUsername);
        usernameET.setText(u);

        username = null;

        okButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The text is returned as typed, with no check, so an empty or unchanged
                        // name still gives RESULT_OK.
                        username = usernameET.getText().toString();

                        Intent intent = new Intent();
                        intent.putExtra(extraUserName, username);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
        );

        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        username = null;
                        finish();
                    }
                }
        );
    }
}
