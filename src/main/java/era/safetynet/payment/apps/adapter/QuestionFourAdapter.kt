package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.RiskGradingModelQ4

/** The answers of risk grading question 4 (professions) for a drop-down list; each row shows the item's text form (its toString). */
class QuestionFourAdapter(context: Context, items: List<RiskGradingModelQ4>) :
    ArrayAdapter<RiskGradingModelQ4>(context, R.layout.spinner_text, items)
