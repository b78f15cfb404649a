package era.safetynet.payment.apps.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.PalliBidyut_Adater_Model

/**
 * Lists Palli Bidyut bill payments in a RecyclerView, one row_pallibidut_report row each. A tap
 * on a row hands its model to [listener].
 */
class PalliBidyutAdapter(
    private val items: ArrayList<PalliBidyut_Adater_Model>,
    private val context: Context,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<PalliBidyutAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(model: PalliBidyut_Adater_Model?)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val serialNo: TextView = itemView.findViewById(R.id.txtSl)
        val smsAccountNo: TextView = itemView.findViewById(R.id.txtSmsAccountNo)
        val customerPhone: TextView = itemView.findViewById(R.id.txtCustomerPhone)
        val totalBillAmount: TextView = itemView.findViewById(R.id.txtTotalBillAmount)
        val transactionTime: TextView = itemView.findViewById(R.id.txtTransactionTime)
        val billNo: TextView = itemView.findViewById(R.id.txtBillno)
        val paymentStatus: TextView = itemView.findViewById(R.id.txtPaymentStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pallibidut_report, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.serialNo.text = item.sl
        holder.smsAccountNo.text = item.smsAccountNumber
        holder.customerPhone.text = item.customerPhone
        holder.totalBillAmount.text = item.totalBillAmount
        holder.transactionTime.text = item.transactionTime
        holder.billNo.text = item.billno
        holder.paymentStatus.text = item.paymentStatus
        holder.itemView.setOnClickListener { listener.onItemClick(item) }
    }
}
