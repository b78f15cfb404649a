package app.shared.core.main.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownDivision

/** The divisions for a drop-down list; each row shows the item's text form (its name). */
class DivisionAdapter(context: Context, items: List<DropDownDivision>) :
    ArrayAdapter<DropDownDivision>(context, R.layout.spinner_text, items)
