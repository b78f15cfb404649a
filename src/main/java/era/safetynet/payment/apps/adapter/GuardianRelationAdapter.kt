package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownRelationGuardian

/** The guardian relations for a drop-down list; each row shows the item's text form (its toString). */
class GuardianRelationAdapter(context: Context, items: List<DropDownRelationGuardian>) :
    ArrayAdapter<DropDownRelationGuardian>(context, R.layout.spinner_text, items)
