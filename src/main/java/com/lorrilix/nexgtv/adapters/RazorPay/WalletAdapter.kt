/*
 * Lists wallets, each with its capitalized name, a Glide image with a placeholder and a top marker
 * view shown only when the wallet's isSelected flag is set. Taps go to the fragment through
 * ItemClick, together with parentPosition, which tells it which outer list this adapter belongs
 * to. The adapter never changes isSelected itself, so the highlight moves only when the list is
 * changed and rebound.
 */
package com.lorrilix.nexgtv.adapters.RazorPay

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Wallets
import com.lorrilix.nexgtv.payment.razorpay_sdk.PackDetailFragment

import java.util.ArrayList

class WalletAdapter(
    private val context: Context,
    private val walletList: ArrayList<Wallets>,
    packDetailFragment: PackDetailFragment,
    private val parentPosition: Int
) : RecyclerView.Adapter<WalletAdapter.ViewHolder>() {

    /**
     * The fragment passed in must implement ItemClick, or this cast throws ClassCastException when
     * the adapter is built.
     */
    private val itemClick: ItemClick = packDetailFragment as ItemClick

    interface ItemClick {
        fun itemClick(parentPosition: Int, position: Int)
    }

    override fun getItemCount(): Int {
        return walletList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.custom_wallet_layout,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // A null walletName throws here; capitalize uppercases only the first character, so "abc"
        // becomes "Abc".
        holder.tvTitle.text = walletList[position].walletName!!.capitalize()
        Glide.with(context).load(walletList[position].walletImage)
            .placeholder(R.drawable.circle_placeholder)
            .into(holder.ivLogo)

        // Both branches set visibility because a recycled holder keeps the marker state of the row
        // it last showed.
        if (walletList[position].isSelected) {
            holder.viewTop.visibility = View.VISIBLE
        } else {
            holder.viewTop.visibility = View.GONE
        }

        //on item click
        holder.itemView.setOnClickListener {
            itemClick.itemClick(parentPosition, position)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ivLogo: ImageView = view.findViewById(R.id.ivLogo)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val viewTop: View = view.findViewById(R.id.viewTop)
    }


}
