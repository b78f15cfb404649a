package app.shared.core.main.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownUpazila

/** The upazilas of the chosen district for a drop-down list; each row shows the item's text form (its name). */
class UpazilaAdapter(context: Context, items: List<DropDownUpazila>) :
    ArrayAdapter<DropDownUpazila>(context, R.layout.spinner_text, items)
