/*
 * Lets the user pick one of two fingerprint capture engines, then start or stop a capture through
 * it. The two mode buttons set ftrAnis to "F" or "A". The first press also builds that engine's
 * capture object, handing it the message, error, image and capture-button views plus this activity
 * as both context and callback. The capture and stop buttons forward to whichever engine ftrAnis
 * selects, and the engine reports a finished template back through doneCapture. Mode "F" is the
 * default, so until a mode button is pressed the capture and stop buttons find no object and do
 * nothing.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger.newactivityimpl;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.ANSICapture;
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.CaptureCallBack;
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.FTRCapture;

public class CaptureAnsiIsoActivity extends AppCompatActivity implements CaptureCallBack {

    public String ftrAnis="F";
    public FTRCapture ftrCapture;
    public ANSICapture ansiCapture;
    public Button btnFtr,btnANis;

    public Button mButtonCapture,mButtonStop;
    public TextView mTxtMessage;
    public TextView mErrMessage;

    public ImageView mFingerImage;
    /**
     * Shows the template text as a toast when the tag is one of the two CaptureCallBack constants;
     * ANSICapture passes CaptureCallBack.ANSI_TEMPLATE itself, so its results reach the toast.
     */
    @Override
    public void doneCapture(byte[] data, String template,String ANSI_FTR) {
        if (CaptureCallBack.ANSI_TEMPLATE==ANSI_FTR||CaptureCallBack.FTR_TEMPLATE==ANSI_FTR){
            Toast.makeText(getApplicationContext(),template, Toast.LENGTH_SHORT).show();
        }
    }

    public void init() {
        mButtonCapture = (Button) findViewById(R.id.buttonCapture2);
        mTxtMessage = (TextView) findViewById(R.id.txtMessage2);
        mErrMessage = (TextView) findViewById(R.id.textError2);
        mFingerImage = (ImageView) findViewById(R.id.imageViewFinger2);


        mButtonStop = (Button) findViewById(R.id.buttonStop2);


        // ftrAnis becomes "A" only in the btnANis listener, which builds ansiCapture before that,
        // so ansiCapture is set whenever the "A" branch runs. For the ANSI engine, cancelling
        // joins its worker thread, so this click waits until the capture loop stops.
        mButtonStop.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (ftrAnis.equals("F")){
                    if (ftrCapture != null) {
                        ftrCapture.Cancel();
                    }
                }  else if (ftrAnis.equals("A")){
                    ansiCapture.Cancel();
                }
            }
        });

        // Forwards to the selected engine; as with stop, mode "A" implies ansiCapture already
        // exists.
        mButtonCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ftrAnis.equals("F")) {
                    if (ftrCapture != null) {
                        ftrCapture.Capture();
                    }
                }else if (ftrAnis.equals("A")){
                    ansiCapture.Capture();
                }
            }
        });

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_ansi_iso);
        btnFtr = findViewById(R.id.btnFtr);
        btnANis = findViewById(R.id.btnANis);

        btnFtr.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ftrAnis="F";
                Toast.makeText(getApplicationContext(), ftrAnis, Toast.LENGTH_SHORT).show();
                // The first press builds the capture object, which later presses reuse. It is
                // handed the views looked up in init().
                if (ftrCapture == null) {
                    ftrCapture = new FTRCapture(mTxtMessage,mErrMessage,mFingerImage,mButtonCapture,CaptureAnsiIsoActivity.this,CaptureAnsiIsoActivity.this);
                }
                }
        });
        btnANis.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The last pressed mode wins; an engine of the other kind that was already built
                // keeps its USB context until onDestroy.
                ftrAnis="A";
                Toast.makeText(getApplicationContext(), ftrAnis, Toast.LENGTH_SHORT).show();
                if (ansiCapture == null) {
                    ansiCapture = new ANSICapture(mTxtMessage,mErrMessage,mFingerImage,mButtonCapture,CaptureAnsiIsoActivity.this,CaptureAnsiIsoActivity.this);
                }
            }
        });
        // init() runs after the listeners are attached but before any click can be handled, so the
        // views it looks up are in place by the time a mode button builds a capture object.
        init();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // a capture object exists only after its mode button was pressed
        if (ftrCapture != null) {
            ftrCapture.destroy();
        }
        if (ansiCapture != null) {
            ansiCapture.destroy();
        }
    }
}
