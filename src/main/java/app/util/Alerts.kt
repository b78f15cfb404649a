package app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.ConnectivityManager
import android.util.Base64
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import era.safetynet.payment.apps.R
import java.io.ByteArrayOutputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import app.amount.format.AmountTextWatcher
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The app's one helper for messages (English and Bangla), progress dialogs, network, GPS and
 * permission checks, amount and date formatting and text checks. Messages are SweetAlert dialogs.
 * A `lang` of "BAN" (the value GlobalVariable.language holds for Bangla) selects the Bangla text.
 */
object Alerts {

    private const val BANGLA = "BAN"
    private const val DATE_FORMAT = "dd/MM/yyyy"
    private const val PERMISSION_REQUEST_CODE = 1

    /** What hasPermissions and requestPermissions check when the caller names no permissions. */
    private val DEVICE_PERMISSIONS = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /** Result of validatePassword: out_code "1" rejects the password, out_message says why. */
    class PasswordCheck(val out_code: String, val out_message: String)

    private fun show(context: Context, type: Int, message: String?, bangla: Boolean) {
        val dialog = SweetAlertDialog(context, type).setContentText(message)
        if (bangla) dialog.setConfirmText(context.getString(R.string.ok_bangla))
        dialog.show()
    }

    /** Shows a message in English. */
    @JvmStatic
    fun showMessage(context: Context, message: String?) = show(context, SweetAlertDialog.WARNING_TYPE, message, false)

    /** Shows a message in Bangla. */
    @JvmStatic
    fun showBanglaMessage(context: Context, message: String?) = show(context, SweetAlertDialog.WARNING_TYPE, message, true)

    /** Shows a message in the language [lang] names. */
    @JvmStatic
    fun showMessage(context: Context, message: String?, lang: String?) =
        show(context, SweetAlertDialog.WARNING_TYPE, message, BANGLA == lang)

    /** Shows a success message. */
    @JvmStatic
    fun showSuccess(context: Context, message: String?) = show(context, SweetAlertDialog.SUCCESS_TYPE, message, false)

    /** Shows an information message, such as a "coming soon" notice. */
    @JvmStatic
    fun showInfo(context: Context, message: String?) = show(context, SweetAlertDialog.NORMAL_TYPE, message, false)

    /** Tells the user there is no internet connection, in the language [lang] names. */
    @JvmStatic
    @JvmOverloads
    fun showNoInternet(context: Context, lang: String? = null) {
        val bangla = BANGLA == lang
        val text = context.getString(if (bangla) R.string.no_internet_bangla else R.string.no_internet_english)
        show(context, SweetAlertDialog.ERROR_TYPE, text, bangla)
    }

    /** Makes a progress dialog and returns it unshown; the caller shows and dismisses it. */
    @JvmStatic
    fun showProgressDialog(context: Context): SweetAlertDialog {
        val dialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        dialog.setTitleText(context.getString(R.string.loading))
        dialog.setCancelable(false)
        return dialog
    }

    /** Shows a progress dialog and returns it; the caller dismisses it. */
    @JvmStatic
    fun showProgress(context: Context): SweetAlertDialog {
        val dialog = showProgressDialog(context)
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        return info != null && info.isConnected
    }

    @JvmStatic
    fun isGpsEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    @JvmStatic
    @JvmOverloads
    fun hasPermissions(context: Context, permissions: Array<String> = DEVICE_PERMISSIONS): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    @JvmOverloads
    fun requestPermissions(activity: Activity, permissions: Array<String> = DEVICE_PERMISSIONS) =
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE)

    /**
     * The amount with en-IN grouping and no forced decimals (AmountTextWatcher.formatAmount), commas stripped first:
     * "1500" or "1,500" becomes "1,500", "150000" becomes "1,50,000"; text that is no number gives "".
     */
    @JvmStatic
    fun formatAmount(amount: String?): String = AmountTextWatcher.formatAmount(removeCommas(amount))

    /** formatAmount for text being typed: a decimal point and its digits stay (AmountTextWatcher.formatTypedAmount). */
    @JvmStatic
    fun formatTypedAmount(amount: String?): String = AmountTextWatcher.formatTypedAmount(removeCommas(amount))

    /** A total for display with two decimals: "1234.5" or "1,234.5" becomes "1,234.50"; text that is no number gives "". */
    @JvmStatic
    fun formatTotal(amount: String?): String {
        val value = removeCommas(amount).trim().toDoubleOrNull() ?: return ""
        return DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US)).format(value)
    }

    @JvmStatic
    fun removeCommas(amount: String?): String = amount?.replace(",", "") ?: ""

    /** Today as dd/MM/yyyy. */
    @JvmStatic
    fun currentDate(): String = dateDaysAgo(0)

    /** The date [days] days before today, as dd/MM/yyyy. */
    @JvmStatic
    fun dateDaysAgo(days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -days)
        return SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.time)
    }

    /** A picked date such as "1/2/1990" as dd/MM/yyyy ("01/02/1990"); other text is returned as is. */
    @JvmStatic
    fun formatDate(date: String?): String {
        if (date == null) return ""
        return try {
            val parsed = SimpleDateFormat("d/M/yyyy", Locale.US).parse(date.trim())
            if (parsed == null) date else SimpleDateFormat(DATE_FORMAT, Locale.US).format(parsed)
        } catch (e: Exception) {
            date
        }
    }

    /** The first date written like "01Jan1990" in OCR text, as dd/MM/yyyy, or "". */
    @JvmStatic
    fun dateFromOcrText(text: String?): String {
        val match = Regex("(\\d{1,2})([A-Za-z]{3})(\\d{4})").find(text ?: return "") ?: return ""
        return try {
            val format = SimpleDateFormat("dMMMyyyy", Locale.ENGLISH)
            format.isLenient = false
            val parsed = format.parse(match.value)
            if (parsed == null) "" else SimpleDateFormat(DATE_FORMAT, Locale.US).format(parsed)
        } catch (e: Exception) {
            ""
        }
    }

    /** True for a real date written as dd/MM/yyyy. */
    @JvmStatic
    fun isValidDate(date: String?): Boolean {
        if (date.isNullOrEmpty()) return false
        return try {
            val format = SimpleDateFormat(DATE_FORMAT, Locale.US)
            format.isLenient = false
            format.parse(date) != null
        } catch (e: Exception) {
            false
        }
    }

    /** Trims a field read from OCR or the server; null and "null" become "". */
    @JvmStatic
    fun cleanText(text: String?): String {
        val trimmed = text?.trim() ?: return ""
        return if (trimmed == "null") "" else trimmed
    }

    @JvmStatic
    fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.trim().toDoubleOrNull() != null

    /** True when [text] holds more than blanks and is not "null". */
    @JvmStatic
    fun isNotEmpty(text: String?): Boolean = cleanText(text).isNotEmpty()

    /** True for a mobile number starting with one of the operator prefixes 013 to 019. */
    @JvmStatic
    fun isValidMobilePrefix(mobile: String?): Boolean = mobile != null && Regex("^01[3-9]\\d*$").matches(mobile.trim())

    /** Password rule: at least 8 characters with an upper-case letter, a lower-case letter and a digit. */
    @JvmStatic
    fun validatePassword(context: Context, password: String?): PasswordCheck {
        val valid = Regex("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{8,}$").matches(password ?: "")
        return if (valid) PasswordCheck("0", "") else PasswordCheck("1", context.getString(R.string.pass_rules))
    }

    /** [value], or [default] when it is empty or the text "null". */
    @JvmStatic
    fun valueOrDefault(value: String?, default: String): String {
        val text = cleanText(value)
        return if (text.isEmpty()) default else text
    }

    /** The bitmap as JPEG in Base64; null gives "". */
    @JvmStatic
    fun toBase64(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    /** The EMV merchant-QR tag id of a QrField. */
    @JvmStatic
    fun qrTag(field: Enum<*>): String = when (field.name) {
        "PAYLOAD" -> "00"
        "POINT_OF_INITIATION_METHOD" -> "01"
        "MERCHANT_ACCOUNT_NO" -> "26"
        "TRANSACTION_CURRENCY" -> "53"
        "MERCHANT_NAME" -> "59"
        else -> ""
    }
}
