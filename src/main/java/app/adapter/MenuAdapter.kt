/*
 * Binds Menu_Model entries to rows of row_welcome_menu with the same holder pattern as
 * ChildMenuAdapter, and also applies the typeface given to the constructor to each row's name
 * text. Row ids equal positions, and a recycled view is only rebound, never re-inflated, so every
 * view handed back to getView must have been created here with a MenuViewHolder in its tag.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Menu_Model

class MenuAdapter(internal var activity: Activity, internal var typeface: Typeface, internal var items: ArrayList<Menu_Model>) : BaseAdapter() {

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
        val holder: MenuViewHolder
        var convertView = convertView
        if (convertView == null) {
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.row_welcome_menu, null)
            holder = MenuViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            // The cast assumes convertView came from this adapter; a view whose tag is anything
            // else would throw ClassCastException here.
            holder = convertView.tag as MenuViewHolder
        }

        val menu_model = items[position]

        holder.nameView?.text = menu_model.menuName
        holder.softCodeView?.text = menu_model.softcode

        if (menu_model.imageId != null) {
            holder.iconView?.setImageResource(menu_model.imageId!!.toInt())
        }

        // Applied on every bind rather than only on inflation, so replacing the typeface field
        // also reaches recycled rows.
        holder.nameView?.typeface = typeface

        return convertView
    }

    internal class MenuViewHolder(v: View) {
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
