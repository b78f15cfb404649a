/*
 * Android screen that asks for a template name and hands it back to the calling activity as a
 * result extra under the tmpl_name key. The result starts out as canceled. Only the OK button
 * replaces it with RESULT_OK and the typed text, while Cancel closes the screen without changing
 * it.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import era.safetynet.payment.apps.R;

public class AskTemplateName extends Activity{
    public static String templateNameExtra = "tmpl_name";

    public Button okButton;
    public Button cancelButton;
    public EditText tmplNameET;
    public String templateName = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_asktmplname);
        // Set first so that leaving by Cancel or Back reports RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);

        okButton = (Button)findViewById(R.id.buttonOK);
        cancelButton = (Button)findViewById(R.id.buttonCancel);
        tmplNameET = (EditText)findViewById(R.id.editTmplName);
        templateName = null;

        okButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The text is sent exactly as typed, so an empty field still yields
                        // RESULT_OK with an empty string.
                        templateName = tmplNameET.getText().toString();

                        Intent intent = new Intent();
                        intent.putExtra(templateNameExtra, templateName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
        );

        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        templateName = null;
                        finish();
                    }
                }
        );

    }
}
