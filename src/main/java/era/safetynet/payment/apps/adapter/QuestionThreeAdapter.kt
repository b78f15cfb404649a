package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.RiskGradingModelQ3

/** The answers of risk grading question 3 for a drop-down list; each row shows the item's text form (its toString). */
class QuestionThreeAdapter(context: Context, items: List<RiskGradingModelQ3>) :
    ArrayAdapter<RiskGradingModelQ3>(context, R.layout.spinner_text, items)
