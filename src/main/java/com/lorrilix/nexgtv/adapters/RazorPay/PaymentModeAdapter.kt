/*
 * Shows a list of payment modes, each as a row with a name and an icon; a row whose isOpen flag is
 * set expands to show extra content chosen by its mode text. A mode containing upi shows a grid of
 * UPI apps and a manual-entry link, card shows debit and credit tiles, and wallets shows a grid of
 * wallets. The adapter never changes isOpen itself: taps go back to the PackDetailFragment through
 * ItemClick. The card tiles and net banking instead move to their own screens through Navigation,
 * carrying the companion's shared packItem, while the recurring toggle reads the companion's
 * upiSelectedPosition and walletSelectedPosition.
 */
package com.lorrilix.nexgtv.adapters.RazorPay

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.PaymentModes
import com.lorrilix.nexgtv.payment.razorpay_sdk.PackDetailFragment
import com.lorrilix.nexgtv.payment.razorpay_sdk.PackDetailFragment.Companion.packItem
import com.lorrilix.nexgtv.payment.razorpay_sdk.PackDetailFragment.Companion.upiSelectedPosition
import com.lorrilix.nexgtv.payment.razorpay_sdk.PackDetailFragment.Companion.walletSelectedPosition

import java.io.Serializable
import java.util.ArrayList

class PaymentModeAdapter(
    private val context: Context,
    private val paymentsModeArrayList: ArrayList<PaymentModes>,
    private val packDetailFragment: PackDetailFragment
): RecyclerView.Adapter<PaymentModeAdapter.ViewHolder>() {

    /**
     * The cast runs when the adapter is built, so a fragment that does not implement ItemClick
     * throws ClassCastException at construction, not on the first tap.
     */
    private val itemClick = packDetailFragment as ItemClick

    interface ItemClick{
        /**
         * position is the adapter index of the tapped mode, and isOpen is the state being
         * requested, which is the opposite of the row's current flag.
         */
        fun paymentModeItemClick(position: Int, isOpen: Boolean)
        fun openDialog()
        /**
         * isRecurring is sent as 0 or 1, the opposite of the selected sub-item's current flag.
         */
        fun changeRecurring(position: Int, isRecurring: Int)
    }

    override fun getItemCount(): Int {
        return paymentsModeArrayList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_payment_mode_layout,
        parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvMode.text = paymentsModeArrayList[position].mode

        Glide
            .with(context)
            .load(paymentsModeArrayList[position].image)
            .into(holder.ivIcon)

        // a recycled row keeps the sections another mode opened
        holder.recyclerView.visibility = View.GONE
        holder.tvEnterUpi.visibility = View.GONE
        holder.layoutDebit.visibility = View.GONE
        holder.layoutCredit.visibility = View.GONE
        // Matching is case-insensitive and by substring, and the first match wins in the order
        // upi, card, wallets. For example, "Credit/Debit Card" takes the card branch. A null mode
        // throws here.
        if (paymentsModeArrayList[position].mode!!.contains("upi", true)){
            if (paymentsModeArrayList[position].isOpen){

                val upiList = paymentsModeArrayList[position].upiList

                // With no UPI apps the grid stays hidden, but the manual-entry link below is still
                // shown, so the user can still pay by UPI.
                if (upiList==null || upiList.isEmpty()){
                    holder.recyclerView.visibility = View.GONE
                    holder.layoutRecurring.visibility = View.GONE
                }
                else{
                    holder.recyclerView.visibility = View.VISIBLE
                    // A new four-column layout manager and adapter are set on every bind of an
                    // open row, so the grid always reflects this row's current list.
                    holder.recyclerView.layoutManager = GridLayoutManager(context, 4)
                    // The row position is handed to UpiAdapter so that its taps can tell the
                    // fragment which mode they belong to.
                    holder.recyclerView.adapter = UpiAdapter(
                        context,
                        upiList,
                        packDetailFragment,
                        position
                    )
                }

                holder.tvEnterUpi.visibility = View.VISIBLE
                holder.layoutRecurring.visibility = View.GONE
            }
            else{
                holder.recyclerView.visibility = View.GONE
                holder.tvEnterUpi.visibility = View.GONE
                holder.layoutRecurring.visibility = View.GONE
            }

            // The toggle looks up the UPI app at the fragment's shared upiSelectedPosition. A flag
            // of 1 becomes 0, and any other value, including 0, becomes 1.
            holder.layoutRecurring.setOnClickListener {
                val upiList = paymentsModeArrayList[position].upiList
                if (upiList!![upiSelectedPosition].isRecurring == 1){
                    itemClick.changeRecurring(position, 0)
                }
                else{
                    itemClick.changeRecurring(position, 1)
                }
            }

        }
        else if (paymentsModeArrayList[position].mode!!.contains("card", true)){
            // Both tiles appear together; which card type is used is decided only by which tile is
            // tapped.
            if (paymentsModeArrayList[position].isOpen){
                holder.recyclerView.visibility = View.GONE
                holder.layoutDebit.visibility = View.VISIBLE
                holder.layoutCredit.visibility = View.VISIBLE
            }
            else{
                holder.recyclerView.visibility = View.GONE
                holder.layoutDebit.visibility = View.GONE
                holder.layoutCredit.visibility = View.GONE
            }
            holder.layoutRecurring.visibility = View.GONE
        }
        else if (paymentsModeArrayList[position].mode!!.contains("wallets", true) ){
            if (paymentsModeArrayList[position].isOpen){
                holder.recyclerView.visibility = View.GONE
                holder.layoutDebit.visibility = View.GONE
                holder.recyclerView.visibility = View.VISIBLE
                holder.recyclerView.layoutManager = GridLayoutManager(context, 4)
                holder.recyclerView.adapter = WalletAdapter(
                    context,
                    paymentsModeArrayList[position].walletsList!!,
                    packDetailFragment,
                    position
                )
                holder.layoutRecurring.visibility = View.GONE
            }
            else{
                holder.recyclerView.visibility = View.GONE
                holder.layoutRecurring.visibility = View.GONE
            }
            // Works the same way as the UPI toggle, but indexes the wallet list with
            // walletSelectedPosition.
            holder.layoutRecurring.setOnClickListener {
                val walletsList = paymentsModeArrayList[position].walletsList
                if (walletsList!![walletSelectedPosition].isRecurring == 1){
                    itemClick.changeRecurring(position, 0)
                }
                else{
                    itemClick.changeRecurring(position, 1)
                }
            }
        }
        else {
            // Any other mode, net banking included, shows only its name and icon and never expands
            // in place.
            holder.layoutRecurring.visibility = View.GONE
        }

        // The listener is set again on every bind and captures this bind's position, so a tap
        // reads the list entry as it is at that moment.
        holder.itemView.setOnClickListener {
            // Net banking opens its own screen; other modes expand or collapse in place
            if (paymentsModeArrayList[position].mode!!.contains("banking", true)){
                val currentDestination = Navigation.findNavController(it).currentDestination

                // Navigation only happens while the current destination is packDetailFragment. The
                // action ids belong to that destination, and navigating with them from anywhere
                // else would make the navigation library throw.
                when(currentDestination!!.id){
                    R.id.packDetailFragment -> {
                        val bundle = Bundle()
                        // packItem comes from the fragment's companion and is cast with
                        // Serializable?, so a null pack is passed through rather than rejected.
                        bundle.putSerializable("PACK_ITEM", packItem as Serializable?)
                        bundle.putParcelableArrayList("NET_BANKING", paymentsModeArrayList[position].netBankingList)
                        Navigation.findNavController(it).navigate(R.id.action_packDetailFragment_to_netBankingFragment, bundle)
                    }
                }
            }
            else{
                // The negated flag asks the fragment to collapse an open row or expand a closed
                // one.
                itemClick.paymentModeItemClick(position, !paymentsModeArrayList[position].isOpen)
            }
        }

        // Entering a UPI id by hand is handled entirely by the fragment's dialog.
        holder.tvEnterUpi.setOnClickListener {
            itemClick.openDialog()
        }
        holder.layoutDebit.setOnClickListener {
            val currentDestination = Navigation.findNavController(it).currentDestination

            when(currentDestination!!.id){
                R.id.packDetailFragment -> {
                    val bundle = Bundle()
                    bundle.putSerializable("PACK_ITEM", packItem as Serializable?)
                    // Debit and credit use the same action and differ only in the CARD_TYPE
                    // string.
                    bundle.putString("CARD_TYPE", "Debit Card")
                    Navigation.findNavController(it).navigate(R.id.action_packDetailFragment_to_cardFragment, bundle)
                }
            }
        }
        holder.layoutCredit.setOnClickListener {
            val currentDestination = Navigation.findNavController(it).currentDestination

            when(currentDestination!!.id){
                R.id.packDetailFragment -> {
                    val bundle = Bundle()
                    bundle.putSerializable("PACK_ITEM", packItem as Serializable?)
                    bundle.putString("CARD_TYPE", "Credit Card")
                    Navigation.findNavController(it).navigate(R.id.action_packDetailFragment_to_cardFragment, bundle)
                }
            }
        }

    }

    /**
     * Holds every view the row layout needs, looked up once when the holder is created, so binding
     * does not repeat the findViewById calls.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val layoutOuter: ConstraintLayout = itemView.findViewById(R.id.layoutOuter)
        val tvMode: TextView = itemView.findViewById(R.id.tvMode)
        val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)

        val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        val tvEnterUpi: TextView = itemView.findViewById(R.id.tvEnterUpi)
        val layoutRecurring: ConstraintLayout = itemView.findViewById(R.id.layoutRecurring)
        val ivBg: ImageView = itemView.findViewById(R.id.ivBg)
        val ivCheck: ImageView = itemView.findViewById(R.id.ivCheck)
        val tvText: TextView = itemView.findViewById(R.id.tvText)

        val layoutDebit: ConstraintLayout = itemView.findViewById(R.id.layoutDebit)
        val layoutCredit: ConstraintLayout = itemView.findViewById(R.id.layoutCredit)
    }
}
