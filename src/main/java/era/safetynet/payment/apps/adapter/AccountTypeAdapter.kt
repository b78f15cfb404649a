package era.safetynet.payment.apps.adapter

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownAccountType

/** The account types, as rows of a search dialog; a tapped row goes to the listener. */
class AccountTypeAdapter(
    val items: List<DropDownAccountType>,
    val activity: Activity,
    val dialog: Dialog,
    val listener: AccountTypeListener
) : RecyclerView.Adapter<AccountTypeAdapter.ViewHolder>() {

    interface AccountTypeListener {
        fun onAccountTypeSelected(accountType: DropDownAccountType?)
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.spinner_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.name
        holder.text.setOnClickListener { _: View -> listener.onAccountTypeSelected(item) }
    }

    override fun getItemCount(): Int = items.size
}
