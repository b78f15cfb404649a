package app.core.shared.common.util

import android.content.Context
import android.content.Intent

/** Opens the screen an intent names. */
object ActivityNavigator {
    @JvmStatic
    fun navigate(intent: Intent, context: Context) {
        context.startActivity(intent)
    }
}
