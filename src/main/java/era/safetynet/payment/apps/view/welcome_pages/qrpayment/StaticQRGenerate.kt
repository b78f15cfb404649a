/*
 * Shows a static payment QR built from the merchant's stored account number and name, lets the
 * user open it in a rounded-corner dialog and save that dialog's image as a PNG to the public
 * Pictures folder, and fetches the account balance on request. Every path reads the shared
 * GlobalVariable application object, so onCreate must assign it before any click can happen. The
 * QR bitmap is built once in onCreate and kept in qrBitmap for the dialog. The balance goes from
 * onBalanceClick through BalanceViewModel, whose LiveData feeds handleBalanceResponse, then
 * updateBalanceButton and restoreBalanceButton on timed delays. onCreate also asks for storage
 * permissions, and the settings result comes back through onActivityResult.
 */
package era.safetynet.payment.apps.view.welcome_pages.qrpayment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders


import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.util.QrField
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity
import app.viewmodel.BalanceViewModel

import kotlinx.android.synthetic.main.activity_static_qr_generate.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import app.util.Alerts

class StaticQRGenerate : AppCompatActivity() {

    lateinit var typefaceRegular: Typeface
    lateinit var typefaceBold: Typeface
    /**
     * Comes from ViewModelProviders in onCreate; its balanceData LiveData is observed there, so
     * each fetchBalance result reaches handleBalanceResponse.
     */
    lateinit var balanceViewModel: BalanceViewModel

    lateinit var globalVariable: GlobalVariable
    lateinit var agent_name_txt: TextView
    lateinit var merchant_image_view: CircularImageView
    lateinit var iv_back_menu: ImageView
    /**
     * Reassigned on each showQrDialog call; dismissDialog and saveQrToGallery work on the latest
     * one, so neither may run before a dialog has been shown.
     */
    lateinit var dialog: Dialog
    /**
     * Matches the check in onRequestPermissionsResult; the request made with code 0 for older
     * Android versions does not use it.
     */
    private val REQUEST_CODE = 1
    private val PERMISSIONS_STORAGE = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.MANAGE_EXTERNAL_STORAGE"
    )


    /**
     * Set only at the end of onCreate once QR encoding succeeds; showQrDialog dereferences it with
     * !!.
     */
    var qrBitmap: Bitmap? = null

    /**
     * Shows a loading spinner and disables the button so that only one request is in flight; the
     * button is enabled again only by handleBalanceResponse or updateBalanceButton. Every request
     * field goes through ParamEncoder.encode before fetchBalance is called.
     */
    fun onBalanceClick(view: View) {
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this)
        } else {
            btnBalance.showProgress {
                buttonTextRes = R.string.loading
                progressColor = Color.WHITE
            }
            btnBalance.isEnabled = false
            val userData = Balance_Model()
            userData.request_code = ParamEncoder.encode("1")
            userData.deviceid = ParamEncoder.encode(globalVariable.deviceId)
            userData.session_id = ParamEncoder.encode(globalVariable.sessionId)
            userData.account_no = ParamEncoder.encode(globalVariable.accountNo)
            balanceViewModel.fetchBalance(userData, this)
        }
    }

    /**
     * Runs 5 s after a successful response and shows the balance with a " tk" suffix in bold, for
     * example "1500.00" becomes "1500.00 tk". A further 5 s later, restoreBalanceButton puts the
     * regular label back. Handler() binds to the calling thread's looper.
     */
    fun updateBalanceButton(data: Balance_Data_Model) {
        btnBalance.setEnabled(true)
        btnBalance.setText(data.accountBalance + " tk")
        btnBalance.setTypeface(typefaceBold)
        Handler().postDelayed({
            restoreBalanceButton()
        }, 5000L)
    }

    fun restoreBalanceButton() {
        btnBalance.setTypeface(typefaceRegular)
        // hideProgress replaces the shown balance with the balance label of the language.
        btnBalance.hideProgress(if ("BAN" == globalVariable.language) R.string.tab_for_balance_ban else R.string.tab)
    }


    /**
     * Needs qrBitmap to be non-null. The QR and the merchant photo both get 50 px rounded corners.
     * If the stored photo fails Base64 decoding, or decodeByteArray returns null so the !! throws,
     * the exception is caught and the dialog opens without the photo.
     */
    fun showQrDialog(view: View?) {

        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.qr_layout)
        dialog.setCancelable(true)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        var qr_image = dialog.findViewById(R.id.mm_qr_logo) as ImageView
        val iv_merchant_image = dialog.findViewById(R.id.iv_merchant_image) as ImageView
        val tv_merchant_name = dialog.findViewById(R.id.tv_merchant_name) as TextView
        val btn_reportBackhome = dialog.findViewById(R.id.btn_reportBackhome) as Button
        val btn_save_receipt = dialog.findViewById(R.id.btn_save_receipt) as Button
        qr_image.setImageBitmap(roundCorners(qrBitmap!!, 50))
        tv_merchant_name.text = "Micro Merchant: ${globalVariable.merchantName}"
        if (globalVariable.merchantImage != null) {
            try {
                val encodeByte = Base64.decode(globalVariable.merchantImage, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
                iv_merchant_image.setImageBitmap(roundCorners(bitmap!!, 50))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btn_reportBackhome.setOnClickListener { view -> dismissDialog(view) }
        btn_save_receipt.setOnClickListener { view -> saveQrToGallery(view) }


        dialog.show()
        // The full-screen MATCH_PARENT width and height copied into lp are applied only after
        // show().
        dialog.window!!.setAttributes(lp)
    }
    private fun dismissDialog(view: View) {
        dialog.cancel()
    }
    /**
     * Captures the dialog's qr_layout_image through its drawing cache, so the saved file contains
     * what the dialog shows. mkdirs() also returns false when the folder already exists, so that
     * case is only logged and saving goes on. The file name carries the current epoch
     * milliseconds, so repeated saves do not overwrite each other.
     */
    private fun saveQrToGallery(view: View) {

        val layout = dialog.findViewById<View>(R.id.qr_layout_image) as LinearLayout
        layout.isDrawingCacheEnabled = true
        layout.buildDrawingCache()
        val bitmap = layout.drawingCache
        var saved = false
        try {
            val path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            val folder = File(path, "QR")
            if (!folder.mkdirs()) {
                Log.e("Receipt-->", "Directory not created")
            }

            val fileName = String.format("qr_code_%d.png", System.currentTimeMillis())
            val file = File(folder, fileName)
            saveBitmapAsPng(bitmap, file)
            // The media scanner broadcast makes the new file visible to gallery apps.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            this.sendBroadcast(intent)
            // Only reached if no IOException was thrown; any other exception type is not caught
            // here.
            saved = true

        } catch (e: IOException) {
            e.printStackTrace()
        }
        Toast.makeText(this, if (saved) "QR saved into the Gallery" 
                        else "Unable to store the QR", Toast.LENGTH_SHORT).show()
    }


    /**
     * Transparent pixels, such as the rounded corners, would stay transparent in a PNG, so the
     * image is drawn over opaque white first. PNG is lossless, so the quality value 100 has no
     * effect. An IOException from opening the file goes to the caller.
     */
    fun saveBitmapAsPng(bitmap: Bitmap, file: File) {

        // Flatten onto a white background before saving
        val newBitmap =
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        val out: OutputStream = FileOutputStream(file)
        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        out.close()
    }


    /**
     * Hides the soft keyboard when a touch ends or moves outside the focused EditText. The event
     * is always passed on to super, so normal touch handling still happens.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val v = currentFocus
        if (v != null && (event.action == MotionEvent.ACTION_UP
                    || event.action == MotionEvent.ACTION_MOVE)
            && v is EditText
            && !v.javaClass.name.startsWith("android.webkit.")
        ) {
            val scrcoords = IntArray(2)
            v.getLocationOnScreen(scrcoords)
            // Turns the screen touch into the view's parent coordinates so it can be compared with
            // left/right/top/bottom. For example, a view at screen x=100 with left=20 and rawX=90
            // gives x=10, which is less than 20, so the touch is outside.
            val x = event.rawX + v.left - scrcoords[0]
            val y = event.rawY + v.top - scrcoords[1]
            if ((x < v.left || x > v.right || y < v.top || y > v.bottom)
                && window != null && window.decorView != null
            ) {
                val imm: InputMethodManager =
                    (getSystemService(INPUT_METHOD_SERVICE)) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    window.decorView.windowToken,
                    0
                )
            }
        }
        return super.dispatchTouchEvent(event)
    }


    fun openWelcomeScreen(view: View) {
        val iv_back = Intent(this, Welcome_Activity::class.java)
        startActivity(iv_back)
    }

    /**
     * Opens Welcome_Activity without calling super, so this activity is not finished by Back and
     * stays in the stack.
     */
    override fun onBackPressed() {

        val iv_back = Intent(this, Welcome_Activity::class.java)
        startActivity(iv_back)
    }

    fun openMenuWelcome(view: View) {
        val i = Intent(this, MenuWelcomeActivity::class.java)
        startActivity(i)
    }

    /**
     * Only the first grant result is checked; for REQUEST_CODE it belongs to
     * WRITE_EXTERNAL_STORAGE, the first entry of PERMISSIONS_STORAGE. A grant needs no further
     * action.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        if (requestCode == REQUEST_CODE) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "Cannot write images to external storage", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2296 is the request code used in onCreate when the all-files-access settings screen is
        // opened.
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    //ENSURE THIS FOLDER EXISTS!
                    //For android 11+
                    try {
                        // Uses the app-specific external files directory, which needs no storage
                        // permission; mkdir is skipped when the folder is already there.
                        val folder = File(
                            getExternalFilesDir(null)?.absolutePath,
                            "/bangla_qr"
                        );

                        if (!folder.exists()) {
                            folder.mkdir();
                        }
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Draws an anti-aliased rounded rectangle the size of the source onto a transparent ARGB_8888
     * canvas. It then draws the source with SRC_IN, which keeps source pixels only where the
     * rectangle was painted, so the corners outside radius `pixels` stay transparent. The input
     * bitmap is left unchanged.
     */
    fun roundCorners(bitmap: Bitmap, pixels: Int): Bitmap {

        val output = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)

        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        val roundPx = pixels.toFloat()

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_static_qr_generate)

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        typefaceRegular = Typeface.createFromAsset(
            this.assets,
            "century_gothic_regular.TTF"
        )
        typefaceBold = Typeface.createFromAsset(
            this.assets,
            "century_gothic_bold.TTF"
        )

        bindProgressButton(btnBalance)
        btnBalance.hideProgress()

        btnBalance.setOnClickListener { onBalanceClick(it) }
        balanceViewModel.balanceData.observe(this, Observer { handleBalanceResponse(it) })
        btn_back.setOnClickListener { openWelcomeScreen(it) }
        // Must be assigned before the merchant fields and the QR payload below read from it.
        globalVariable = getApplicationContext() as GlobalVariable
        agent_name_txt = findViewById(R.id.tv_agent_name)
        merchant_image_view = findViewById(R.id.img_agent_photo)
        iv_back_menu = findViewById(R.id.img_welcome_menut)

        if (globalVariable.userId != null) {
            agent_name_txt.setText(globalVariable.merchantName)
        }

        if (globalVariable.merchantImage != null) {
            try {
                val encodeByte = Base64.decode(globalVariable.merchantImage, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
                merchant_image_view.setImageBitmap(bitmap)

            } catch (e: Exception) {
            }
        }
        iv_back_menu.setOnClickListener { view -> openMenuWelcome(view) }

        // Bengali users get the Bengali balance label; otherwise only the agent name's typeface is
        // changed.
        if ("BAN".equals(globalVariable.language)) {
            if ("BAN".equals(globalVariable.language)) {
                btnBalance.setText(getString(R.string.tab_for_balance_ban))
            }
        } else {
            val typefaceRegular = Typeface.createFromAsset(
                this.assets,
                "century_gothic_regular.TTF"
            )
            val typefaceBold = Typeface.createFromAsset(
                this.assets,
                "century_gothic_bold.TTF"
            )
            agent_name_txt.setTypeface(typefaceBold)
        }


        // Asks for PERMISSIONS_STORAGE with REQUEST_CODE when write access is missing; the result
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                PERMISSIONS_STORAGE,
                REQUEST_CODE
            )
        }
        // On Android 11 and later, file access outside the app goes through the all-files-access
        // setting. If the package-specific settings screen cannot be launched, the general screen
        // is opened instead. Both return to onActivityResult with 2296.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                //For android 11
                try {
                    val intent1 =
                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent1.addCategory("android.intent.category.DEFAULT");
                    intent1.data = Uri.parse(String.format("package:%s", applicationContext.packageName));
                    startActivityForResult(intent1, 2296);
                } catch (ex: Exception) {
                    val intent1 = Intent();
                    intent1.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION;
                    startActivityForResult(intent1, 2296);
                    Log.e("Errorper", ex.message.toString());
                }
            }
        } else {
            val read_cstatus =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            val write_cstatus =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Below Android 11, a single request for WRITE_EXTERNAL_STORAGE with code 0 is made if
            // either read or write is missing.
            if (read_cstatus != PackageManager.PERMISSION_GRANTED || write_cstatus != PackageManager.PERMISSION_GRANTED) {
                //For android below 11
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    0
                );
            }
        }
        btnPrintQR.setOnClickListener { view->showQrDialog(view)  }


        // QR payload is a sequence of tag + two-digit length + value entries
        val resultString = StringBuilder()
        // Each entry is a tag from Alerts.qrTag, a two-digit length from toLengthString and then
        // the value. For example, an 11-character account number adds its tag, "11" and the
        // digits. The order of appends fixes the order of entries in the payload.
        resultString.append(Alerts.qrTag(QrField.PAYLOAD)).append("0200")

        resultString.append(Alerts.qrTag(QrField.POINT_OF_INITIATION_METHOD))
            .append(toLengthString(2))
            .append("11")

        val account_no: String = globalVariable.accountNo.toString()
        resultString.append(Alerts.qrTag(QrField.MERCHANT_ACCOUNT_NO))
            .append(toLengthString(account_no.length))
            .append(account_no)

        resultString.append(Alerts.qrTag(QrField.TRANSACTION_CURRENCY))
            .append(toLengthString(3))
            .append("050")

        var merchantName = ""
        merchantName = globalVariable.merchantName.toString()
        resultString.append(Alerts.qrTag(QrField.MERCHANT_NAME))
            .append(toLengthString(merchantName.length))
            .append(merchantName)

        val textToEncode = resultString.toString()
        if (textToEncode != "") {
            val bitmap: Bitmap
            try {
                // Asks ZXing for a 125x125 matrix. The pixel array is filled row by row at offset
                // y*width + x, black where a module is set and white elsewhere, then copied into
                // an ARGB_8888 bitmap. A WriterException is rethrown unchecked, so onCreate does
                // not complete.
                val bitmatrixObj = QRCodeWriter().encode(textToEncode, BarcodeFormat.QR_CODE, 125, 125)
                val onColor = Color.BLACK
                val offColor = Color.WHITE
                val width = bitmatrixObj.width
                val height = bitmatrixObj.height
                val pixels = IntArray(width * height)
                for (y in 0 until height) {
                    val offset = y * width
                    for (x in 0 until width) {
                        pixels[offset + x] = if (bitmatrixObj.get(x, y)) onColor else offColor
                    }
                }

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height)


            } catch (exception: WriterException) {
                throw RuntimeException("Failed to create QR image from text due to underlying exception", exception)
            }
            qrBitmap = bitmap

            val qr_image = findViewById<View>(R.id.imageView_qrCode) as ImageView
            qr_image.setImageBitmap(qrBitmap)
        }
    }

    /**
     * Pads single-digit lengths with a leading zero so the length field has two characters: 2
     * gives "02" and 13 gives "13". Values of 10 and above are returned unchanged.
     */
    fun toLengthString(len: Int): String {
        var result = ""
        if (len < 10) {
            result = "0$len"
        } else result = len.toString()
        Log.e("len-->", result)
        return result
    }

    /**
     * Called by the balanceData observer. With errorFlag "N", the balance appears after a 5 s
     * delay and the button stays disabled until then. Any other flag re-enables and resets the
     * button and shows the server's errorMessage. A null response only re-enables and resets it.
     */
    private fun handleBalanceResponse(balance_data_model: Balance_Data_Model?) {
        if (balance_data_model != null) {
            if ("N".equals(balance_data_model.errorFlag)) {
                Handler().postDelayed({
                    updateBalanceButton(
                        balance_data_model
                    )
                }, 5000L)
            } else {
                btnBalance.isEnabled = true
                restoreBalanceButton()
                Alerts.showMessage(this, balance_data_model.errorMessage)
            }
        } else {
            btnBalance.isEnabled = true
            restoreBalanceButton()
        }
    }
}
