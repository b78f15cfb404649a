package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.RiskGradingModelQ2

/** The answers of risk grading question 2 for a drop-down list; each row shows the item's text form (its toString). */
class QuestionTwoAdapter(context: Context, items: List<RiskGradingModelQ2>) :
    ArrayAdapter<RiskGradingModelQ2>(context, R.layout.spinner_text, items)
