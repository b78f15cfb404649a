package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.RiskGradingModelQ5

/** The answers of risk grading question 5 (businesses) for a drop-down list; each row shows the item's text form (its toString). */
class QuestionFiveAdapter(context: Context, items: List<RiskGradingModelQ5>) :
    ArrayAdapter<RiskGradingModelQ5>(context, R.layout.spinner_text, items)
