package era.safetynet.payment.apps.view.welcome_pages.phoneNumber;

import app.base.BaseLocalizedActivity;

/**
 * Declares no members; all of its behaviour comes from BaseLocalizedActivity.
 */
public class PhoneNumberActivity extends BaseLocalizedActivity {
}
