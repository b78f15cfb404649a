package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownRelation

/** The nominee relations for a drop-down list; each row shows the item's text form (its toString). */
class RelationAdapter(context: Context, items: List<DropDownRelation>) :
    ArrayAdapter<DropDownRelation>(context, R.layout.spinner_text, items)
