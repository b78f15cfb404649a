/*
 * Formats a date picked in an AccountStatement date dialog as dd/MM/yyyy and writes it into the
 * from-date or to-date field, chosen by kind.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText

import java.text.SimpleDateFormat
import java.util.GregorianCalendar

import era.safetynet.payment.apps.R

/**
 * kind 0 targets txtFromDate and 1 targets txtToDate, and other values do nothing. argument must
 * be an AccountStatement, or the cast throws.
 */
class DatePickerListener (
        private val kind: Int,
        private val argument : Any
        ): DatePickerDialog.OnDateSetListener {



    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        when(kind){
            0 ->{
                // monthOfYear is zero-based, the same as in GregorianCalendar, so it is passed
                // straight through and MM prints it one higher.
                val dt = GregorianCalendar(year, monthOfYear, dayOfMonth).time
                val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
                val formattedDate: String = simpleDateFormat.format(dt)
                view!!.dayOfMonth
                view.dayOfMonth

                // The field is fetched through the activity's view cache and must exist, or the !!
                // throws.
                val fromDate:EditText = (argument as AccountStatement).findCachedView(R.id.txtFromDate)!!

                fromDate.setText(formattedDate)


            }

            1 -> {

                val dt = GregorianCalendar(year, monthOfYear, dayOfMonth).time
                val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
                val formattedDate: String = simpleDateFormat.format(dt)
                view!!.dayOfMonth
                view.dayOfMonth

                val toDate :EditText = (argument as AccountStatement).findCachedView(R.id.txtToDate)!!

                toDate.setText(formattedDate)


            }

        }


    }
}
