package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.RiskGradingModelQ1

/** The answers of risk grading question 1 for a drop-down list; each row shows the item's text form (its toString). */
class QuestionOneAdapter(context: Context, items: List<RiskGradingModelQ1>) :
    ArrayAdapter<RiskGradingModelQ1>(context, R.layout.spinner_text, items)
