/*
 * Turns each incoming Firebase message into a system notification. For every message it builds a
 * back-stack intent to NotificationActivity, makes sure a notification channel exists on Android O
 * and above, tries to download the message's image for the large icon, and posts the result under
 * a random id. All of this runs synchronously inside the one callback, and nothing is kept between
 * messages.
 */
package era.safetynet.payment.apps.view.home_pages.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.view.home_pages.NotificationActivity
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

class MyFirebaseMessagingService1 : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Tapping the notification opens NotificationActivity with its declared parent activities
        // stacked under it, so Back leads further into the app instead of out of it.
        val intent = Intent(this, NotificationActivity::class.java)
        val stackBuilder =  TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(intent)
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. It can fire any number of times.
        val resultPendingIntent =
            stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.notifications_admin_channel_name)
            val description = getString(R.string.notifications_admin_channel_description)

            // The builder below uses this same id expression, so its notifications land in the
            // channel created here. Creating a channel again with an existing id does not make a
            // duplicate.
            val channelId: String = R.string.notification_channel_id.toString()
            val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(channelId, name, importance)
            mChannel.description = description


            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }

        // Ids fall in the range 0 to 59999, so successive messages usually show as separate
        // notifications. A repeated id replaces the earlier notification.
        val notificationId = Random().nextInt(60000)

        var bitmap: Bitmap? = null

        val imageUri: Uri? = remoteMessage.notification?.imageUrl

        // When the message has no image, toString() on null gives "null" and the URL constructor
        // throws. The catch swallows that error and bitmap stays null, so the notification simply
        // has no large icon.
        var urlOfImage = imageUri.toString()
        try {
            val url =  URL (urlOfImage)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect ()
                val input = connection.inputStream
                // use closes the stream and the outer finally disconnects, even if decoding fails.
                // The download blocks this callback until it finishes.
                bitmap = input.use { BitmapFactory.decodeStream (it) }
            } finally {
                connection.disconnect()
            }
        }
        catch (e: Exception ) {
            e.printStackTrace ()
        }
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
            NotificationCompat.Builder(this, R.string.notification_channel_id.toString())
                .setLargeIcon(bitmap)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(remoteMessage.notification?.title)
                .setContentText(remoteMessage.notification?.body)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)

        val notificationManager1 =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager1.notify(notificationId, notificationBuilder.build())
    }
}
