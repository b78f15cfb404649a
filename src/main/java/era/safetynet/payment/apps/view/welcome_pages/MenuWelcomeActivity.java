/*
 * Shows the circular menu used after the welcome screen, with seven buttons labelled in Bangla or
 * English according to the shared GlobalVariable language setting. onCreate pins the window to the
 * right edge and builds one button per icon, each with a click handler keyed by its index, then
 * simulates a menu click 800 ms later. A handler does one of these: shows a pending-work toast,
 * opens the notification screen with caller tag W, returns to Welcome_Activity, places a support
 * call, or opens a logout confirmation that leads to Login. The support call requests CALL_PHONE
 * with code 1 when needed and is finished in onRequestPermissionsResult. Every handler then logs
 * the chosen English label and index.
 */
package era.safetynet.payment.apps.view.welcome_pages;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.base.BaseLocalizedActivity;
import app.text.TextHelper;

import com.ehquesoft.circlemenu.CircleMenu;
import com.ehquesoft.circlemenu.widget.FloatingActionButton;
import com.haqueit.question.app.util.GlobalVariable;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.view.home_pages.Login;
import era.safetynet.payment.apps.view.home_pages.NotificationActivity;

public class MenuWelcomeActivity extends BaseLocalizedActivity
{
    /**
     * Application object cast from getApplicationContext; it provides the language code and
     * receives the notification caller tag.
     */
    public GlobalVariable globalVariable;
    /**
     * The circular menu found under R.id.arcMenu; used by the button loop, the delayed click and
     * the open check in its listener.
     */
    public CircleMenu circleMenu;

    /**
     * The three arrays are parallel and indexed by menu position. The loop length comes from
     * menuIcons, and both language branches log menuLabels[menuPosition], so the English array
     * must cover every index even when Bangla is shown. The switch depends on this order: 1
     * notification, 3 home, 4 support, 6 logout.
     */
    public static final String[] menuLabels = new String[]{"Profile", "Notification", "Feedback", "Home", "Support", "Navigation",
                                                           "Logout"};
    public static final String[] menuLabelsBangla = new String[]{"প্রোফাইল", "নোটিফিকেশন", "মতামত", "হোম", "কল সেন্টার",
                                                                 "ন্যাভিগেশন", "লগআউট"};
    public static final int[] menuIcons = new int[]{R.drawable.menu_profile, R.drawable.menu_notification, R.drawable.menu_feedback,
                                                    R.drawable.menu_home, R.drawable.menu_support, R.drawable.menu_navigation,
                                                    R.drawable.menu_logout};

    /**
     * Compares with 0, the value of PackageManager.PERMISSION_GRANTED, so the result is true only
     * when the permission is already held.
     */
    public static boolean hasCallPermission(MenuWelcomeActivity activity, String permission)
    {
        return ContextCompat.checkSelfPermission(activity, permission) == 0;
    }

    /**
     * Runs both directly from the support item and from onRequestPermissionsResult, so it checks
     * the permission again itself. Starting ACTION_CALL without CALL_PHONE throws
     * SecurityException, so the denied branch shows a toast instead. The screen is closed first in
     * both cases.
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
            Toast.makeText(this, "Permission Call Phone denied", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView inflates the layout. Unlike
        // the login menu, no full-screen flag or match-parent size is set here.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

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

        // A second CircleMenu that acts only as a close control; its listener near the end of
        // onCreate closes the screen unconditionally.
        CircleMenu MenuExiter = findViewById(R.id.arcMenu2);

        circleMenu = findViewById(R.id.arcMenu);

        circleMenu.showTooltip(true);
        circleMenu.setToolTipCorner(6);
        circleMenu.setToolTipPadding(2);
        circleMenu.setToolTipTextSize(20);
        circleMenu.setToolTipTextColor(-1);


        circleMenu.setAnim(300, 300, 3855, 3855, 3864, 3864);


        for (int position = 0, length = MenuWelcomeActivity.menuIcons.length; position < length; position++)
        {
            // Final copy of the loop index so each anonymous listener keeps its own position;
            // without it the listener could not refer to the loop variable.
            final int menuPosition = position;
            FloatingActionButton floatingActionButton;
            floatingActionButton = new FloatingActionButton(this);
            floatingActionButton.setSize(FloatingActionButton.SIZE_LARGE);
            floatingActionButton.setIcon(MenuWelcomeActivity.menuIcons[position]);
            floatingActionButton.setIconSize(140);

            floatingActionButton.setBackgroundColor(getResources().getColor(R.color.menu_back_color));

            // Repeated on each pass with buttons of identical size, so the value left after the
            // loop equals the first one.
            circleMenu.setChildSize(floatingActionButton.getIntrinsicHeight());

            // The literal comes first, so a null language selects the English branch instead of
            // throwing. Both branches perform the same action per position and differ only in the
            // label passed to addItem.
            if("BAN".equals(globalVariable.getLanguage()))
            {
                circleMenu.addItem(floatingActionButton, menuLabelsBangla[position],
                                   new View.OnClickListener()
                                   {
                                       @Override
                                       public void onClick(View v)
                                       {
                                           switch (menuPosition)
                                           {
                                               // Profile and feedback, like navigation at index 5,
                                               // only close the screen and show the pending-work
                                               // toast.
                                               case 0:
                                               case 2:
                                                   showMenuToast(menuPosition);
                                                   break;
                                               // Home: CLEAR_TOP drops any activities above an
                                               // existing Welcome_Activity in the task, NEW_TASK
                                               // lets the start happen in a new task where needed,
                                               // and finish() explicitly removes this menu screen.
                                               case 3:
                                                   Intent intent = new Intent(MenuWelcomeActivity.this, Welcome_Activity.class);
                                                   intent.addFlags(
                                                           Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                   intent.addFlags(
                                                           Intent.FLAG_ACTIVITY_NEW_TASK);
                                                   startActivity(intent);
                                                   finish();
                                                   break;

                                               // The caller tag W is stored before the notification
                                               // screen starts, so it is already set when that
                                               // screen opens.
                                               case 1:
                                                   Intent intentNotif = new Intent(MenuWelcomeActivity.this,
                                                                                   NotificationActivity.class);
                                                   globalVariable.setNotificationCaller("W");
                                                   startActivity(intentNotif);

                                                   break;

                                               case 4:

                                                   // When the permission is missing, the system dialog
                                                   // answers through onRequestPermissionsResult with
                                                   // request code 1, which must match the code handled
                                                   // there.
                                                   if (hasCallPermission(
                                                           MenuWelcomeActivity.this,
                                                           Manifest.permission.CALL_PHONE))
                                                   {
                                                       makeCall();
                                                   }
                                                   else
                                                   {
                                                       ActivityCompat.requestPermissions(
                                                               MenuWelcomeActivity.this,
                                                               new String[]{
                                                                       Manifest.permission.CALL_PHONE},
                                                               1);
                                                   }
                                                   break;

                                               case 5:
                                                   showMenuToast(menuPosition);
                                                   break;


                                               case 6:

                                                   // Picks the logout dialog from the language read
                                                   // again at click time: the Bangla one uses string
                                                   // resources for every text, the English one also
                                                   // sets a message.
                                                   if ("BAN".equals(globalVariable.getLanguage()))
                                                   {
                                                       confirmLogoutBangla();
                                                   }
                                                   else
                                                   {
                                                       confirmLogout();
                                                   }

                                                   break;
                                           }
                                           // Logged at error level with the English label in both
                                           // language branches; it runs after the chosen action,
                                           // so on Home it is written after finish() has been
                                           // called.
                                           Log.e("MenuWelcomeActivity", TextHelper.startBuilder("Menu:")
                                                                                  .append(MenuWelcomeActivity.menuLabels[menuPosition])
                                                                                  .append(" Position: ")
                                                                                  .append(menuPosition)
                                                                                  .toString());
                                       }
                                   }

                                  );
            }
            else
            {
                circleMenu.addItem(floatingActionButton, MenuWelcomeActivity.menuLabels[position],
                                   new View.OnClickListener()
                                   {
                                       @Override
                                       public void onClick(View v)
                                       {
                                           // English branch: same actions per position as the
                                           // Bangla branch above; only the button label differs.
                                           switch (menuPosition)
                                           {
                                               case 0:
                                               case 2:
                                                   showMenuToast(menuPosition);
                                                   break;
                                               case 3:
                                                   Intent intent = new Intent(MenuWelcomeActivity.this, Welcome_Activity.class);
                                                   intent.addFlags(
                                                           Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                   intent.addFlags(
                                                           Intent.FLAG_ACTIVITY_NEW_TASK);
                                                   startActivity(intent);
                                                   finish();
                                                   break;

                                               case 1:
                                                   Intent intentNotif = new Intent(MenuWelcomeActivity.this,
                                                                                   NotificationActivity.class);
                                                   globalVariable.setNotificationCaller("W");
                                                   startActivity(intentNotif);
                                                   break;

                                               case 4:

                                                   if (hasCallPermission(
                                                           MenuWelcomeActivity.this,
                                                           Manifest.permission.CALL_PHONE))
                                                   {
                                                       makeCall();
                                                   }
                                                   else
                                                   {
                                                       ActivityCompat.requestPermissions(
                                                               MenuWelcomeActivity.this,
                                                               new String[]{
                                                                       Manifest.permission.CALL_PHONE},
                                                               1);
                                                   }
                                                   break;

                                               case 5:
                                                   showMenuToast(menuPosition);
                                                   break;


                                               case 6:

                                                   if ("BAN".equals(globalVariable.getLanguage()))
                                                   {
                                                       confirmLogoutBangla();
                                                   }
                                                   else
                                                   {
                                                       confirmLogout();
                                                   }
                                                   break;
                                           }
                                           Log.e("MenuWelcomeActivity", TextHelper.startBuilder("Menu:")
                                                                                  .append(MenuWelcomeActivity.menuLabels[menuPosition])
                                                                                  .append(" Position: ")
                                                                                  .append(menuPosition)
                                                                                  .toString());
                                       }
                                   }

                                  );
            }

        }
        // Runs 800 ms after onCreate. The listener below is attached synchronously during
        // onCreate, so by the time this runs the simulated click goes through it.
        circleMenu.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                circleMenu.performClick();
            }
        }, 800);
        circleMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Closes the screen only while the menu reports itself open; a click on a closed
                // menu is ignored here.
                if (circleMenu.isOpen())
                {
                    MenuWelcomeActivity.super.onBackPressed();
                }
            }
        });

        MenuExiter.setOnClickListener(

                                     new View.OnClickListener()
                                     {
                                         @Override
                                         public void onClick(View view)
                                         {
                                             MenuWelcomeActivity.super.onBackPressed();
                                         }
                                     }
                                     );

    }


    /**
     * Closes the screen first, then shows a toast on the application context, which stays valid
     * while this activity finishes. The text always comes from the English labels, whatever
     * language is set. For example, position 5 gives Navigation Menu Action is under development!
     */
    public void showMenuToast(int position)
    {
        super.onBackPressed();

        Toast.makeText(getApplicationContext(),
                       menuLabels[position] + " Menu Action is under development!",
                       Toast.LENGTH_SHORT).show();
    }


    /**
     * setCancelable(false) stops the back key and outside touches from dismissing the dialog, so
     * only Ok or Cancel can close it.
     */
    public void confirmLogout()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.log_out_english);
        builder.setMessage(R.string.log_out_title);

        builder.setIcon(getResources().getDrawable(R.drawable.alert));

        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Ok logs out: CLEAR_TOP removes any activities above an existing Login in the
                // task, and finish() ends this menu screen as well.
                Intent ilogin = new Intent(MenuWelcomeActivity.this, Login.class);
                ilogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ilogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ilogin);
                finish();

            }
        });

        // Set the Negative button with No name Listener
        // on Clicking negative button
        // dialog box will be cancelled.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

                // Cancel closes the menu screen through the base class back handling as well as
                // the dialog, so the user returns to the screen below rather than to the menu.
                MenuWelcomeActivity.super.onBackPressed();
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();

        alert.show();

    }

    /**
     * Bangla variant of confirmLogout: the title and both button labels come from string resources
     * and no message is set. Like confirmLogout, it cannot be dismissed by back or outside touch,
     * and its buttons act the same way.
     */
    public void confirmLogoutBangla()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.log_out_bagnla);

        builder.setIcon(getResources().getDrawable(R.drawable.alert));

        builder.setCancelable(false);
        builder.setPositiveButton(R.string.log_out_ok_bangla, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Same logout path as the English dialog: Login is started with CLEAR_TOP and
                // NEW_TASK, and this menu is finished.
                Intent ilogin = new Intent(MenuWelcomeActivity.this, Login.class);
                ilogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ilogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ilogin);
                finish();

            }
        });

        // Set the Negative button with No name Listener
        // on Clicking negative button
        // dialog box will be cancelled.
        builder.setNegativeButton(R.string.log_out_cancel_bangla, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

                // As in the English dialog, Cancel also closes this menu screen, not just the
                // dialog.
                MenuWelcomeActivity.super.onBackPressed();
                dialog.cancel();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Handles only request code 1, the code used by the support item. grantResults may be empty
     * when the request is interrupted, so its length is checked before the single CALL_PHONE entry
     * is read. A denial does nothing and leaves the menu open.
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
