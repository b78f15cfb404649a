package app.shared.core.main.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownUnion

/** The unions of the chosen upazila for a drop-down list; each row shows the item's text form (its name). */
class UnionAdapter(context: Context, items: List<DropDownUnion>) :
    ArrayAdapter<DropDownUnion>(context, R.layout.spinner_text, items)
