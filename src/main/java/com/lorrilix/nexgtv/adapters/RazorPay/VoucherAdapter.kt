/*
 * Shows each entry of a Voucher response's voucherResult list as a row with its brand name and an
 * image loaded by Glide. Tapping a row while the coupon screen is current navigates to the voucher
 * screen and passes the tapped item as a Parcelable. The item count treats a null or empty list as
 * zero rows, which is what lets binding dereference the list with !!.
 */
package com.lorrilix.nexgtv.adapters.RazorPay

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.payment.razorpay_sdk.CouponFragment
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Voucher.Voucher

class VoucherAdapter(
    private val context: Context, private var voucherResponse: Voucher,
    couponFragment: CouponFragment
) : RecyclerView.Adapter<VoucherAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        var size = 0
        if (voucherResponse.voucherResult != null && !voucherResponse.voucherResult!!.isEmpty())
            size = voucherResponse.voucherResult!!.size
        return size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.custom_voucher_layout,
            parent, false
        )
        return ViewHolder(view)
    }

    /**
     * The lint suppression allows the click listener to capture position as it was at bind time,
     * so a tap uses that index rather than the holder's current adapter position.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.tvTitle.text = voucherResponse.voucherResult!![position].brandName
        Glide.with(context).load(voucherResponse.voucherResult!![position].voucherImage)
            .into(holder.ivLogo)

        //on item click
        holder.itemView.setOnClickListener {

            // Navigating only from couponFragment matters because the action is defined there;
            // calling navigate from any other destination, such as after a quick second tap, makes
            // the Navigation library throw.
            if (Navigation.findNavController(it)
                    .currentDestination!!.id == R.id.couponFragment
            ) {

                //bind data
                val bundle = Bundle()

                // The destination must read the item under the same key "ITEM".
                bundle.putParcelable("ITEM", voucherResponse.voucherResult!![position])
                Navigation.findNavController(it).navigate(R.id.action_couponFragment_to_voucherFragment, bundle)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ivLogo: ImageView = view.findViewById(R.id.ivLogo)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)

    }


}
