package era.safetynet.payment.apps.adapter

import android.content.Context
import android.widget.ArrayAdapter
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.RiskGradingModelQ7

/** The answers of risk grading question 7 for a drop-down list; each row shows the item's text form (its toString). */
class QuestionSevenAdapter(context: Context, items: List<RiskGradingModelQ7>) :
    ArrayAdapter<RiskGradingModelQ7>(context, R.layout.spinner_text, items)
