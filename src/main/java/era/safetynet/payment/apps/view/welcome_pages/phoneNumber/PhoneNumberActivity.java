package era.safetynet.payment.apps.view.welcome_pages.phoneNumber;

import app.res.compat.BaseActivity;

/**
 * Declares no members; all of its behaviour comes from BaseActivity.
 */
public class PhoneNumberActivity extends BaseActivity {
}
