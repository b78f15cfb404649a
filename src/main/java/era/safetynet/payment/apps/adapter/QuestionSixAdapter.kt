package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.RiskGradingModelQ6

/** The answers of risk grading question 6 for a drop-down list; each row shows the item's text form (its toString). */
class QuestionSixAdapter(context: Context, items: List<RiskGradingModelQ6>) :
    ArrayAdapter<RiskGradingModelQ6>(context, R.layout.spinner_text, items)
