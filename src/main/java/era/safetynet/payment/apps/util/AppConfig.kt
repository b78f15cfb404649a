package era.safetynet.payment.apps.util

/**
 * Constants the screens read: the language tag of Bangla, and how long (ms) the balance button
 * waits before it shows the balance and again before it shows its label once more.
 */
object AppConfig {
    const val TAG_BAN = "BAN"
    const val BALANCE_BTN_DELAY_TIME = 5000L
}
