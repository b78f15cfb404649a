/*
 * Binds a list of Menu_Model entries to rows of row_menu_child_list for an AdapterView. getCount,
 * getItem and getItemId index straight into items, so positions are list indices and the id of a
 * row is its position. getView inflates a row only when no recycled view is offered, caches that
 * row's child views in a ChildViewHolder stored in its tag, and then fills name, soft code and
 * icon from the model at that position.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Menu_Model

class ChildMenuAdapter(internal var activity: Activity, internal var items: ArrayList<Menu_Model>) : BaseAdapter() {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ChildViewHolder
        var convertView = convertView
        if (convertView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.row_menu_child_list, null)
            holder = ChildViewHolder(convertView)
            // Storing the holder in the tag lets the else branch below reuse the looked-up views
            // instead of calling findViewById on every bind.
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ChildViewHolder
        }

        val menu_model = items[position]

        holder.nameView?.text = menu_model.menuName
        holder.softCodeView?.text = menu_model.softcode

        if (menu_model.imageId != null) {
            holder.iconView?.setImageResource(menu_model.imageId!!.toInt())
        }

        return convertView
    }

    internal class ChildViewHolder(v: View) {
        var nameView: TextView? = null
        var softCodeView: TextView? = null
        var iconView: ImageView? = null


        init {
            nameView = v.findViewById(R.id.menu_name)
            softCodeView = v.findViewById(R.id.menu_soft_code)
            iconView = v.findViewById(R.id.menu_icon)
        }
    }
}
