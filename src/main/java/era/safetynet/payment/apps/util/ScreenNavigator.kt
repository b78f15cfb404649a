package era.safetynet.payment.apps.util

import android.app.Activity
import android.content.Intent

/** Opens the screen [intent] names from [activity]; the calling screen stays on the back stack. */
object ScreenNavigator {
    @JvmStatic
    fun open(intent: Intent, activity: Activity) {
        activity.startActivity(intent)
    }
}

/** Same as ScreenNavigator.open. */
fun startActivity(intent: Intent, activity: Activity) = ScreenNavigator.open(intent, activity)

/** Same as ScreenNavigator.open. */
fun navigateTo(intent: Intent, activity: Activity) = ScreenNavigator.open(intent, activity)
