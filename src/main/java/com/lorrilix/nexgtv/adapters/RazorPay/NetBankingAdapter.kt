/*
 * Displays a scrollable list of net-banking banks, one row per NetBankingBanks entry, showing the
 * bank name, its image loaded through Glide, and bold text for the entry flagged as selected. Row
 * taps are passed back by position to the NetBankingFragment through the ItemClick interface.
 */
package com.lorrilix.nexgtv.adapters.RazorPay

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.NetBankingBanks
import com.lorrilix.nexgtv.payment.razorpay_sdk.NetBankingFragment

import java.util.ArrayList

class NetBankingAdapter(
    private val context: Context,
    private val netBankingList: ArrayList<NetBankingBanks>,
    netBankingFragment: NetBankingFragment
) : RecyclerView.Adapter<NetBankingAdapter.ViewHolder>() {

    /**
     * If the fragment does not implement ItemClick, this cast throws ClassCastException while the
     * adapter is being constructed.
     */
    private val itemClick = netBankingFragment as ItemClick

    /**
     * Callbacks the fragment implements; each takes the adapter position of a row.
     */
    interface ItemClick {
        fun itemSelected(position: Int)
        fun changeRecurring(position: Int)
    }

    override fun getItemCount(): Int {
        return netBankingList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_netbanking_layout,
            parent,
            false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // While this is set, RecyclerView keeps the holder out of its pool, so another row never
        // reuses it.
        holder.setIsRecyclable(false)

        holder.tvTitle.text = netBankingList[position].bankName

        Glide
            .with(context)
            .load(netBankingList[position].bankImage)
            .placeholder(R.drawable.square_placeholder)
            .into(holder.ivIcon)

        // Only the title weight depends on isSelected; layoutRecurring is set to GONE in both
        // branches.
        if (netBankingList[position].isSelected){
            holder.tvTitle.setTypeface(null, Typeface.BOLD)
            holder.layoutRecurring.visibility = View.GONE
        }
        else{
            holder.tvTitle.setTypeface(null, Typeface.NORMAL)
            holder.layoutRecurring.visibility = View.GONE
        }

        // The listener captures the position from bind time, and that is the value itemSelected
        // receives.
        holder.itemView.setOnClickListener {
            itemClick.itemSelected(position)
        }

    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)

        val viewBottom: View = itemView.findViewById(R.id.viewBottom)
        val layoutRecurring: ConstraintLayout = itemView.findViewById(R.id.layoutRecurring)
        val ivBg: ImageView = itemView.findViewById(R.id.ivBg)
        val ivCheck: ImageView = itemView.findViewById(R.id.ivCheck)
        val tvText: TextView = itemView.findViewById(R.id.tvText)
        val tvNotRecurring: TextView = itemView.findViewById(R.id.tvNotRecurring)
    }
}
