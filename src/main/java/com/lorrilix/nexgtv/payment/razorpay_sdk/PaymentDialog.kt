/*
 * Shows a non-cancellable dialog with the result of a Razorpay payment, built from the given
 * status flag, message and payment data. On success it shows the success title and icon, the
 * payment and order ids, and a Continue button that opens MySubscriptionActivity and finishes the
 * packs screen if one was passed. On failure it hides the id text, and the Try Again button only
 * closes the dialog.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.subscription.MySubscriptionActivity
import com.razorpay.PaymentData

/**
 * paymentData is read only when status is true; when packsActivity is null, Continue finishes no
 * screen.
 */
class PaymentDialog(context: Context, private val status: Boolean, private val paymentData: PaymentData?,
                    private val msg: String, private val packsActivity :PacksActivity?)
    : Dialog(context) {

    private val TAG = PaymentDialog::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.custom_payment_status_dialog)
        // Back presses and outside taps do not dismiss the dialog, so the button is the only way
        // to close it.
        setCancelable(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvTitle = findViewById<View>(com.lorrilix.horizentv.R.id.tvTitle) as TextView
        val tvMsg = findViewById<View>(R.id.tvMsg) as TextView
        val tvText = findViewById<View>(R.id.tvText) as TextView
        val ivSuccess = findViewById<View>(R.id.ivSuccess) as ImageView
        val btnContinue = findViewById<View>(R.id.btnContinue) as Button

        try {
            if (status) {
                tvTitle.setText(R.string.subscription_success_title)
                ivSuccess.setImageResource(R.drawable.success_icon)
                tvMsg.text = msg
                tvText.visibility = View.VISIBLE
                btnContinue.text = "Continue"
                btnContinue.setOnClickListener {
                    cancel()
                    context.startActivity(Intent(context, MySubscriptionActivity::class.java))

                    // Finishing the packs screen after starting the subscriptions screen means
                    // Back from there does not return to the packs list.
                    packsActivity?.finish()
                }
                // This runs after the Continue listener is set. If paymentData is null or has no
                // razorpay_order_id, the exception is caught below and Continue still works.
                tvText.text = "Payment Id: ${paymentData!!.paymentId}\nOrder Id: ${paymentData.data.getString("razorpay_order_id")}"
            } else {
                tvTitle.setText(R.string.subscription_failure_title)
                ivSuccess.setImageResource(R.drawable.failure_icon)
                tvText.visibility = View.GONE
                tvMsg.text = msg
                btnContinue.text = "Try Again"
                btnContinue.setOnClickListener {
                    cancel()
                }
            }
        } catch (e: Exception) {
            // A setup failure is only logged, and the dialog stays open with whatever was set
            // before the failing step.
            Log.e(TAG, "onCreate: $e")
        }
    }

}
