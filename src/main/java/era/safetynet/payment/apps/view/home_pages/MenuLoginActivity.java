/*
 * Shows a full-screen circular menu of five buttons after login, labelled in Bangla or English
 * according to the language held in the shared GlobalVariable application object. onCreate sets up
 * the window and builds one button per icon, each with a click handler keyed by its index. It then
 * simulates a menu click 800 ms later. Most handlers first close the screen through the base class
 * back handling and then act. The support item either places a phone call through makeCall or asks
 * for CALL_PHONE with request code 1, and onRequestPermissionsResult answers that request by
 * calling makeCall once the permission is granted.
 */
package era.safetynet.payment.apps.view.home_pages;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.base.BaseLocalizedActivity;

import com.ehquesoft.circlemenu.CircleMenu;
import com.ehquesoft.circlemenu.widget.FloatingActionButton;
import com.haqueit.question.app.util.GlobalVariable;

import era.safetynet.payment.apps.R;

public class MenuLoginActivity extends BaseLocalizedActivity
{
    /**
     * The circular menu found under R.id.arcMenu; assigned in onCreate and read again later by the
     * delayed click and by its own click listener.
     */
    public CircleMenu circleMenu;
    /**
     * Application object cast from getApplicationContext; it supplies the language code that picks
     * the labels and receives the notification caller tag.
     */
    public GlobalVariable globalVariable;

    /**
     * The three arrays are parallel and indexed by the same menu position. The loop runs over
     * menuIcons, so each label array needs at least as many entries in the same order, or the
     * label lookup in addItem throws ArrayIndexOutOfBoundsException. The click switch also depends
     * on this order: index 2 is the support call and index 4 the language screen.
     */
    public static final String[] menuLabels = new String[]{"Profile", "Feedback", "Support", "Notification", "Language"};
    public static final String[] menuLabelsBangla = new String[]{"প্রোফাইল", "মতামত", "কল সেন্টার", "নোটিফিকেশন", "ভাষা পরিবর্তন"};
    public static final int[] menuIcons = new int[]{R.drawable.menu_profile, R.drawable.menu_feedback, R.drawable.menu_support, R.drawable.menu_notification,
                                                    R.drawable.bangla_front};


    /**
     * Compares with 0, the value of PackageManager.PERMISSION_GRANTED, so the result is true only
     * when the permission is already held.
     */
    public static boolean hasCallPermission(MenuLoginActivity activity, String permission)
    {
        return ContextCompat.checkSelfPermission(activity, permission) == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView inflates the layout,
        // which is why it comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setContentView(R.layout.activity_menu);

        // Throws ClassCastException unless the application class is GlobalVariable.
        globalVariable = (GlobalVariable) getApplicationContext();

        Window w = getWindow();

        // Pin the menu window to the right edge without dimming the screen behind it
        w.setTitle("");
        WindowManager.LayoutParams wlp = w.getAttributes();

        wlp.gravity = Gravity.RIGHT;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        w.setAttributes(wlp);

        // A second CircleMenu that serves only as a dismiss control; its listener at the end of
        // onCreate closes the screen.
        CircleMenu MenuExiter = findViewById(R.id.arcMenu2);

        circleMenu = findViewById(R.id.arcMenu);

        circleMenu.showTooltip(true);
        circleMenu.setToolTipCorner(6);
        circleMenu.setToolTipPadding(2);
        circleMenu.setToolTipTextSize(20);
        circleMenu.setToolTipTextColor(-1);

        circleMenu.setAnim(300, 300, 3855, 3855, 3864, 3864);


        for (int position = 0, length = MenuLoginActivity.menuIcons.length; position < length; position++)
        {
            // A final copy of the loop index, so each anonymous listener captures its own position
            // instead of the changing loop variable.
            final int menuPosition = position;
            FloatingActionButton floatingActionButton;
            floatingActionButton = new FloatingActionButton(this);
            floatingActionButton.setSize(FloatingActionButton.SIZE_LARGE);
            floatingActionButton.setIcon(MenuLoginActivity.menuIcons[position]);
            floatingActionButton.setIconSize(140);

            floatingActionButton.setBackgroundColor(getResources().getColor(R.color.menu_back_color));
            // Called on every pass, but every button is built with the same size, so the last call
            // leaves the same value as the first.
            circleMenu.setChildSize(floatingActionButton.getIntrinsicHeight());
            // The literal comes first, so a null language falls through to the English labels
            // instead of throwing. The two branches differ only in the label text; the action for
            // each position is the same.
            if ("BAN".equals(this.globalVariable.getLanguage()))
            {
                this.circleMenu.addItem(floatingActionButton, menuLabelsBangla[position], new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        switch (menuPosition)
                        {
                            // Profile and feedback only close the screen and show a pending-work
                            // toast.
                            case 0:
                            case 1:
                                showMenuToast(menuPosition);
                                break;
                            case 2:
                                // When the permission is already held, the call is placed at once.
                                // Otherwise the answer arrives in onRequestPermissionsResult under
                                // request code 1, which must match the code checked there.
                                if (hasCallPermission(MenuLoginActivity.this, Manifest.permission.CALL_PHONE))
                                    makeCall();
                                else ActivityCompat.requestPermissions(MenuLoginActivity.this,
                                                 new String[]{Manifest.permission.CALL_PHONE}, 1);
                                break;

                            case 3:
                                // The caller tag L is stored before NotificationActivity is
                                // started, so it is already set when that screen opens.
                                globalVariable.setNotificationCaller("L");
                                startActivity(new Intent(MenuLoginActivity.this, NotificationActivity.class));
                                break;

                            case 4:

                                startActivity(new Intent(MenuLoginActivity.this, LanguageChange.class));
                                break;

                        }
                    }
                });

            }
            else
            {
                this.circleMenu.addItem(floatingActionButton,
                                        MenuLoginActivity.menuLabels[position],
                                        new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                switch (menuPosition)
                                                {
                                                    case 0:
                                                    case 1:
                                                        showMenuToast(menuPosition);
                                                        break;
                                                    case 2:
                                                        if (hasCallPermission(MenuLoginActivity.this,
                                                                              Manifest.permission.CALL_PHONE))
                                                        {
                                                            makeCall();
                                                        }
                                                        else
                                                        {
                                                            ActivityCompat.requestPermissions(
                                                                    MenuLoginActivity.this,
                                                                    new String[]{
                                                                            Manifest.permission.CALL_PHONE},
                                                                    1);
                                                        }
                                                        break;

                                                    case 3:
                                                        globalVariable.setNotificationCaller("L");
                                                        startActivity(
                                                                new Intent(MenuLoginActivity.this,
                                                                           NotificationActivity.class));
                                                        break;

                                                    case 4:

                                                        startActivity(
                                                                new Intent(MenuLoginActivity.this,
                                                                           LanguageChange.class));
                                                        break;

                                                }
                                            }
                                        }

                                       );
            }
        }

        // Runs 800 ms after onCreate. setOnClickListener below runs synchronously during onCreate,
        // so by then the simulated click goes through that listener.
        this.circleMenu.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                circleMenu.performClick();
            }
        }, 800);
        this.circleMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Closes the screen only while the menu reports itself open; a click on a closed
                // menu does nothing here.
                if (MenuLoginActivity.this.circleMenu.isOpen())
                {
                    MenuLoginActivity.super.onBackPressed();
                }
            }
        });

        MenuExiter.setOnClickListener(

                                     new View.OnClickListener()
                                     {
                                         @Override
                                         public void onClick(View view)
                                         {
                                             // Closes the screen whatever state the main menu is
                                             // in.
                                             MenuLoginActivity.super.onBackPressed();
                                         }
                                     }
                                     );

    }


    /**
     * Closes the screen first, then shows the toast on the application context, which stays valid
     * while this activity finishes. For example, position 1 in English gives the text Feedback
     * Menu Action is under development!
     */
    public void showMenuToast(int position)
    {
        super.onBackPressed();
        if (this.globalVariable.getLanguage().equals("BAN"))
        {
            Toast.makeText(getApplicationContext(),
                           menuLabelsBangla[position] + " মেনুটির কাজ চলছে!",
                           Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(getApplicationContext(),
                           menuLabels[position] + " Menu Action is under development!",
                           Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also reached from onRequestPermissionsResult, so the permission is checked again here rather
     * than assumed; starting ACTION_CALL without CALL_PHONE throws SecurityException. The screen
     * is closed before either outcome.
     */
    public final void makeCall()
    {
        super.onBackPressed();

        boolean granted = ContextCompat.checkSelfPermission(this,
                                      Manifest.permission.CALL_PHONE)
                          == PackageManager.PERMISSION_GRANTED;
        if (granted)
        {
            Uri number = Uri.parse("tel:5550100");
            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
            startActivity(callIntent);
        }
        else
        {
            Toast.makeText(this, "Permission Call Phone denied", Toast.LENGTH_SHORT)
                 .show();
        }
    }

    /**
     * Handles only request code 1, the code used by the support item. grantResults can be empty
     * when the request is interrupted, so its length is checked before the single CALL_PHONE entry
     * is read. On a denial nothing happens and the screen stays open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {

        switch (requestCode)
        {
            case 1:
            {
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {

                    // Permission Granted
                    makeCall();
                    // Shown after makeCall has already closed the screen and started the call.
                    Toast.makeText(this, "You can call the number by clicking on the button",
                                   Toast.LENGTH_SHORT).show();

                }
            }
        }
    }
}
