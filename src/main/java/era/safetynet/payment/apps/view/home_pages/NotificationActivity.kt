/*
 * Shows the user's notifications as a list fetched from the server. onCreate wires up navigation
 * and the localized title. If Alerts reports the permissions as granted, it shows a progress
 * dialog and subscribes to getNotificationList. The request runs on a new thread and its result is
 * delivered on the main thread to a NotificationSubscriber, which receives the view model and the
 * dialog holder. The view model's notificationList LiveData is observed by
 * NotificationListObserver. NotificationAdapter binds each NotificationDataModel into a row and
 * hides the image area when there is no usable URL.
 */
package era.safetynet.payment.apps.view.home_pages

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ParamEncoder
import app.util.Alerts
import app.ui.listeners.NotificationListObserver
import app.viewmodel.NotificationSubscriber
import app.viewmodel.NotificationViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.FCMModel
import era.safetynet.payment.apps.model.NotificationDataModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import unnamed.NavigationClickListener

class NotificationActivity : AppCompatActivity() {
    lateinit var recyclerView: RecyclerView;
    /**
     * This is a nullable, plain public field. Nothing in this class assigns it.
     */
    @JvmField var adapter: NotificationAdapter? = null
    lateinit var viewModel: NotificationViewModel
    lateinit var globalVariable: GlobalVariable

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        recyclerView = findViewById(R.id.rv_notification);
        // ViewModelProviders scopes the view model to this activity, so it outlives configuration
        // changes along with its disposables container.
        viewModel = ViewModelProviders.of(this).get(NotificationViewModel::class.java)
        globalVariable = this.applicationContext as GlobalVariable
        findViewById<ImageView>(R.id.ivback).setOnClickListener(NavigationClickListener(0, this))
        findViewById<ImageView>(R.id.img_welcome_menut).setOnClickListener(NavigationClickListener(1, this))

        // localized title
        if ("BAN" == globalVariable!!.language){
            // Only "BAN" swaps the title. Other values keep the layout's text.
            findViewById<TextView>(R.id.tvNotificationTitle).setText(getString(R.string.notification_bangla))
        }

        // On this path only a permission request is made and no fetch starts, and this class
        // defines no permission-result callback.
        if (!Alerts.hasPermissions(this)) {
            Alerts.requestPermissions(this)
        } else {
            val fcmObj = FCMModel()
            // The literal "2" passes through ParamEncoder.encode before it is sent as the request
            // code.
            fcmObj.requestCode = ParamEncoder.encode("2")

            // shared with the subscriber, which dismisses it
            val progressDialog = Ref.ObjectRef<Dialog>()
            // The dialog is shown before the subscription starts, so it stays visible for the
            // whole request. The ObjectRef hands the same instance to the subscriber.
            val dialog = Alerts.showProgressDialog(this)
            progressDialog.element = dialog
            dialog.show()
            // Network work runs on Schedulers.newThread and the result arrives on the main thread,
            // so the subscriber can touch views. subscribeWith returns the subscriber, which is
            // then added to viewModel.disposables.
            viewModel.disposables.add(viewModel.useCase.apiService.getNotificationList(fcmObj.requestCode).subscribeOn(Schedulers.newThread()).observeOn(
                AndroidSchedulers.mainThread()).subscribeWith(NotificationSubscriber(viewModel, progressDialog, this@NotificationActivity)))
        }

        // Data Observer
        viewModel.notificationList.observe(this, NotificationListObserver(this@NotificationActivity))

        // LiveData delivers only once the activity is started, so configuring the RecyclerView
        // after registering the observer still happens before any data arrives.
        val layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * This is an inner class so that Glide can be bound to the outer activity.
     */
    inner class NotificationAdapter
        (context: Context, private val notifications: List<NotificationDataModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

        // Create new views (invoked by the layout manager)
        override fun onCreateViewHolder(parent: ViewGroup,
                                        viewType: Int): RecyclerView.ViewHolder {
            // create a new view
            val v = LayoutInflater.from(parent.context).inflate(R.layout.row_notification_list, parent, false)
            return NotificationViewHolder(v)
        }

        override fun getItemCount(): Int {
            return notifications.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates NotificationViewHolder.
            val vh = holder as NotificationViewHolder
            val notificationObj = notifications[position]

            vh.titleView.setText(notificationObj.messageTitle)
            vh.messageView.setText(notificationObj.message)
            vh.dateView.setText(notificationObj.date)

            // image
            val imageUrl = notificationObj.imageUrl
            // An empty string, null or "1" all hide the image area. For example, imageUrl "1" sets
            // the layout to GONE and no load is made.
            if (imageUrl == "" || imageUrl == null || imageUrl == "" || "1" == imageUrl) {
                vh.imageLayout.visibility = View.GONE
            } else {
                // Glide.with(activity) ties the load to this activity's lifecycle, so pending
                // loads stop when it is destroyed.
                val requestBuilder = Glide.with(this@NotificationActivity)
                        .load(notificationObj.imageUrl)

                // thumbnail(0.5f) shows a half-size preview first. DiskCacheStrategy.ALL caches
                // both the source and the transformed image on disk.
                requestBuilder.thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(vh.imageView)
            }
        }

        override fun onClick(v: View?) {

        }

        // Each holder looks its views up once when its row is inflated, so binding does no
        // findViewById calls.
        inner class NotificationViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var imageView: ImageView
            var iconView: ImageView
            var dateView: TextView
            var titleView: TextView
            var messageView: TextView
            var imageLayout:LinearLayout

            init {
                imageView = v.findViewById(R.id.ivImage)
                iconView = v.findViewById(R.id.ivIcon)
                dateView = v.findViewById(R.id.tvDate)
                titleView = v.findViewById(R.id.tvMessageTitle)
                messageView = v.findViewById(R.id.tvMessageDetails)
                imageLayout = v.findViewById(R.id.layout_image_layout)
            }
        }
    }

}
