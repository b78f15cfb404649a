package app.shared.core.main.adapter

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownDistrict

/**
 * The districts, as rows of the search dialog; a tapped row goes to the listener. A DistrictFilter
 * narrows the rows to the districts whose name holds the typed text.
 */
class DistrictAdapter(
    val items: List<DropDownDistrict>,
    val activity: Activity,
    val dialog: Dialog,
    val listener: DistrictListener
) : RecyclerView.Adapter<DistrictAdapter.ViewHolder>() {

    var shown: List<DropDownDistrict> = items

    interface DistrictListener {
        fun onDistrictSelected(district: DropDownDistrict?)
    }

    class DistrictFilter(val adapter: DistrictAdapter) : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val text = constraint?.toString()?.trim() ?: ""
            val matches = adapter.items.filter { it.districtName?.contains(text, ignoreCase = true) == true }
            return FilterResults().apply { values = matches; count = matches.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            adapter.shown = (results?.values as? List<DropDownDistrict>) ?: adapter.items
            adapter.notifyDataSetChanged()
        }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.spinner_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = shown[position]
        holder.text.text = item.districtName
        holder.text.setOnClickListener { _: View -> listener.onDistrictSelected(item) }
    }

    override fun getItemCount(): Int = shown.size
}
