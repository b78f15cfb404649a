/*
 * Walks an operator through a bill payment on one screen by toggling panel visibility: bill-number
 * entry, then charge confirmation, then success, then an optional report. Each click handler
 * checks only that its field is non-empty before moving on. No entered values are read or carried
 * between steps.
 */
package era.safetynet.payment.apps.view.welcome_pages.utility_bill.nesco

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import era.safetynet.payment.apps.util.ScreenNavigator as ActivityLauncher
import era.safetynet.payment.apps.util.launch


import era.safetynet.payment.apps.R

import kotlinx.android.synthetic.main.activity_nesco_bill_payment.*
import app.util.Alerts

class NescoBillPayment : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nesco_bill_payment)

        //Submit Bill Number
        btnNext.setOnClickListener {
            // length() counts characters, so whitespace alone passes this check.
            if (et_bill_no.length()==0){
                Alerts.showMessage(this,"Please Enter The Bill Number")
            }else{
               // Hiding the entry panel and showing the confirmation panel keeps only one step
               // visible at a time.
               nescot_bill_pay_amount.visibility=View.GONE
                nesco_bill_info_confirm.visibility = View.VISIBLE
            }
        }
//Check The Charge Amount And Show The Success Page
        btnSubmitV1.setOnClickListener {
            if (et_chrge_amount_no.length()==0){
                Alerts.showMessage(this,"Please Enter Charge Amount")
            }else{
                nesco_bill_info_confirm.visibility=View.GONE
                layout_success.visibility=View.VISIBLE
                tv_success_handover_money_pay_success.text="Take the Money From Customer"
            }
        }

        btn_sucessBackhome_suc.setOnClickListener {
            // Targets this same activity, which gives the launch helper an intent back to a fresh
            // bill form.
            val intent = Intent(this, NescoBillPayment::class.java)
            ActivityLauncher.launch(intent, this)
        }

        btn_checkReport.setOnClickListener {
            // The report reuses shared views, so the organisation name and logo are set here and
            // the generic pay-type logo is hidden.
            tv_org_name.text = "Nesco"
            layout_report.visibility = View.VISIBLE
            layout_success.visibility = View.GONE
            logo_payType.visibility=View.GONE
            bill_logo.setImageResource(R.drawable.nesco_logo)
        }
    }
}
