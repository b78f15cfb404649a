package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownProduct

/** The products of the chosen account type for a drop-down list; each row shows the item's text form (its toString). */
class ProductAdapter(context: Context, items: List<DropDownProduct>) :
    ArrayAdapter<DropDownProduct>(context, R.layout.spinner_text, items)
