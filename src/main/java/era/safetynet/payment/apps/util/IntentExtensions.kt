package era.safetynet.payment.apps.util

import android.app.Activity
import android.content.Intent

/** Opens the screen this intent names from [activity], keeping [activity] on the back stack. */
fun Intent.addBackStack(activity: Activity) = ScreenNavigator.open(this, activity)

/** ScreenNavigator.open under the name `launch` that the bill payment screens call. */
fun ScreenNavigator.launch(intent: Intent, activity: Activity) = open(intent, activity)
