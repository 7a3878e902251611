/*
 * Shows the coupons from a Coupon response as rows, each with its code, up to two summary lines,
 * an expandable details text and an Apply action. A null or empty couponResult gives zero rows, so
 * the !! accesses in onBindViewHolder only run when the list has items. Apply hands only the row
 * position back to the fragment through ItemClick, and the fragment resolves that position against
 * its own coupon data. The fragment must implement ItemClick, or construction throws
 * ClassCastException.
 */
package com.lorrilix.nexgtv.adapters.RazorPay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.payment.razorpay_sdk.CouponFragment
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Coupon.Coupon

class CouponAdapter(
    private val context: Context,
    private var couponResponse: Coupon,
    couponFragment: CouponFragment
) :
    RecyclerView.Adapter<CouponAdapter.ViewHolder>() {



    private val itemClick: ItemClick = couponFragment as ItemClick


    /**
     * Null and empty lists both count as 0 rows.
     */
    override fun getItemCount() =
        if (couponResponse.couponResult.isNullOrEmpty()) 0 else couponResponse.couponResult!!.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.custom_coupon_layout, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvCoupon.text = couponResponse.couponResult!![position].couponCode

        // Each summary line is assigned only when it is non-null and non-empty. Otherwise the text
        // view is left unchanged.
        if (couponResponse.couponResult!![position].couponSummary != null) {
            if (couponResponse.couponResult!![position].couponSummary!!.display1 != null && !couponResponse.couponResult!![position].couponSummary!!.display1.equals(
                    ""
                )
            ) {
                holder.tvDisplay1.text = couponResponse.couponResult!![position].couponSummary!!.display1
            }

            if (couponResponse.couponResult!![position].couponSummary!!.display2 != null && !couponResponse.couponResult!![position].couponSummary!!.display2.equals(
                    ""
                )
            ) {
                holder.tvDisplay2.text = couponResponse.couponResult!![position].couponSummary!!.display2
            }
        }

        // The toggle link is shown only when details text exists. The visibility of tvDetails is
        // not set here, so its starting state comes from the layout.
        if (!couponResponse.couponResult!![position].couponDetails.isNullOrEmpty()) {
            holder.tvViewDetails.visibility = View.VISIBLE
            holder.tvDetails.text = couponResponse.couponResult!![position].couponDetails
        }else{
            holder.tvViewDetails.visibility = View.GONE
        }



        // The toggle reads the current visibility of tvDetails. If it is visible, the details are
        // hidden and the label becomes "View Details". Otherwise they are shown and the label
        // becomes "Hide Details".
        holder.tvViewDetails.setOnClickListener {
            if (holder.tvDetails.visibility == View.VISIBLE){
                holder.tvViewDetails.text = "View Details"
                holder.tvDetails.visibility = View.GONE
            }else{
                holder.tvViewDetails.text = "Hide Details"
                holder.tvDetails.visibility = View.VISIBLE
            }
        }


        holder.tvApply.setOnClickListener {
            // Passes the position captured when this row was bound, not one looked up at tap time.
            itemClick.couponClick(position)
        }


    }

    interface ItemClick{
        fun couponClick(position: Int)
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvCoupon: TextView = view.findViewById(R.id.tvCoupon)
        val tvDisplay1: TextView = view.findViewById(R.id.tvDisplay1)
        val tvDisplay2: TextView = view.findViewById(R.id.tvDisplay2)
        val tvDetails: TextView = view.findViewById(R.id.tvDetails)
        val tvViewDetails: TextView = view.findViewById(R.id.tvViewDetails)
        val tvApply: TextView = view.findViewById(R.id.tvApply)
    }
}
