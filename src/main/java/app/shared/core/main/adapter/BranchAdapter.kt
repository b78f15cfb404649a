package app.shared.core.main.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownBranch

/** The branches for a drop-down list; each row shows the item's text form (its name). */
class BranchAdapter(context: Context, items: List<DropDownBranch>) :
    ArrayAdapter<DropDownBranch>(context, R.layout.spinner_text, items)
