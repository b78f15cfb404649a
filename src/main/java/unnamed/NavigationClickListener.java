/*
 * Handles the buttons of NotificationActivity. Type 1 opens MenuLoginActivity, and type 0 goes to
 * the screen chosen by the notification caller stored in the activity's GlobalVariable. Any other
 * type throws a NullPointerException through throw null.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.haqueit.question.app.util.GlobalVariable;

import era.safetynet.payment.apps.view.home_pages.Login;
import era.safetynet.payment.apps.view.home_pages.MenuLoginActivity;
import era.safetynet.payment.apps.view.home_pages.NotificationActivity;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public NavigationClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                ((NotificationActivity) this.target).startActivity(new Intent((NotificationActivity) this.target, MenuLoginActivity.class));
            } else {
                throw null;
            }
        } else {
            GlobalVariable globalVariable = ((NotificationActivity) this.target).globalVariable;
            Intent intent;
            // Only the caller value "W" leads to Welcome_Activity; "L", null and every other value
            // open Login. The constant is the receiver of equals, so a null caller does not throw.
            if ("W".equals(globalVariable.getNotificationCaller())) {
                intent = new Intent((NotificationActivity) this.target, Welcome_Activity.class);
            } else {
                GlobalVariable globalVariable2 = ((NotificationActivity) this.target).globalVariable;
                intent = "L".equals(globalVariable2.getNotificationCaller())
                        ? new Intent((NotificationActivity) this.target, Login.class)
                        : new Intent((NotificationActivity) this.target, Login.class);
            }
            ((NotificationActivity) this.target).startActivity(intent);
        }
    }
}
