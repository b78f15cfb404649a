package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownProfession

/** The professions for a drop-down list; each row shows the item's text form (its toString). */
class ProfessionAdapter(context: Context, items: List<DropDownProfession>) :
    ArrayAdapter<DropDownProfession>(context, R.layout.spinner_text, items)
