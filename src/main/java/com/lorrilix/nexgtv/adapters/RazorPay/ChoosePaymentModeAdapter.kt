/*
 * Lists the payment modes of one pack as rows with a label and a Glide-loaded icon, and decides
 * what a tap does from the mode's type. A RazorPay tap navigates to the pack detail destination
 * with the pack, group name, descriptions and channel list in a Bundle. Any other type is logged
 * to analytics first. A google type then stores its values in PacksActivity's static fields and
 * asks the activity for the Google product, and every remaining type goes back to the fragment
 * through ItemClick.
 */
package com.lorrilix.nexgtv.adapters.RazorPay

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
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog
import com.lorrilix.nexgtv.payment.model.PackItem
import com.lorrilix.nexgtv.payment.razorpay_sdk.ChoosePaymentModeFragment
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity

class ChoosePaymentModeAdapter(
    private val context: Context,
    private val choosePaymentModeFragment: ChoosePaymentModeFragment,
    private val packMainItem: PackItem,
    private val groupName:String,
    private val groupDescription:ArrayList<String>,
    private val channelList:String) :
    RecyclerView.Adapter<ChoosePaymentModeAdapter.ViewHolder>() {



    /**
     * Set once in init by casting the fragment, so construction throws ClassCastException if the
     * fragment does not implement ItemClick.
     */
    private val itemClick: ItemClick

    init {
        this.itemClick = choosePaymentModeFragment as ItemClick
    }


    /**
     * One row per entry in the pack's payment mode list.
     */
    override fun getItemCount(): Int {
        return packMainItem.paymenT_MODES.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.custom_choose_payment_mode_layout, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvMode.text = packMainItem.paymenT_MODES[position].pacK_TYPE

        Glide.with(context).load(packMainItem.paymenT_MODES[position].pcH_IMG).into(holder.ivIcon)

        holder.itemView.setOnClickListener {
            // The match ignores case, so "Razorpay" also counts. This check uses the raw type,
            // while the other branch first strips CRLF pairs.
            if (packMainItem.paymenT_MODES[position].pacK_TYPE.equals("RAZORPAY",true)){
                val bundle = Bundle()
                bundle.putSerializable("PACK_ITEM",packMainItem)
                bundle.putString("GROUP_NAME",groupName)
                bundle.putStringArrayList("GROUP_DESCRIPTION",groupDescription)
                bundle.putString("CHANNEL_LIST",channelList)
                // The bundle keys here must match the ones the pack detail destination reads.
                Navigation.findNavController(it).navigate(R.id.action_choosePaymentModeFragment_to_packDetailFragment,bundle)
            }else {

                // Removes every CR LF pair, so a value like "Google" followed by a line break
                // still matches "google" below and is logged without it.
                var pack_type = packMainItem.paymenT_MODES[position].pacK_TYPE.replace(Regex("\r\n"),"")

                // Any exception from the analytics call is caught and printed, so logging problems
                // do not stop the tap from continuing.
                try {
                    FirebaseAnalyticsLog.getInstance(context).paymentGatwaySeletionEvent(packMainItem.paymenT_MODES[position].pM_PRICE, packMainItem.paymenT_MODES[position].pM_CHARGECODE, pack_type)
                }catch (e:Exception){
                    e.printStackTrace()
                }

                if (pack_type.equals("google",true)){
                    // These static fields are set before getSelectedProductFromGoogle runs, so
                    // they already hold the chosen mode's charge code, validity and price during
                    // that call.
                    PacksActivity.googlePackId = packMainItem.paymenT_MODES[position].pM_CHARGECODE
                    PacksActivity.validyInDays = packMainItem.paymenT_MODES[position].pM_VALIDITY

                    PacksActivity.mPrice = packMainItem.paymenT_MODES[position].pM_PRICE
                    (context as PacksActivity).getSelectedProductFromGoogle(packMainItem.paymenT_MODES[position].pM_CHARGECODE,packMainItem.paymenT_MODES[position].pM_AUTORENEWFLAG, packMainItem.paymenT_MODES[position].pM_VALIDITY, packMainItem.paymenT_MODES[position].pM_PRICE)
                }else{
                    // Reached for any type that is neither RazorPay nor google. Only charge code,
                    // price and validity are passed, without the autorenew flag.
                    itemClick.paymentModeItemClick(packMainItem.paymenT_MODES[position].pM_CHARGECODE,packMainItem.paymenT_MODES[position].pM_PRICE,packMainItem.paymenT_MODES[position].pM_VALIDITY)
                }
            }
        }
    }

    /**
     * Implemented by the host fragment, which handles the non-Google, non-RazorPay payment modes.
     */
    interface ItemClick{
        fun paymentModeItemClick(chargeCode: String, price: String, validity: String)
    }

    class ViewHolder (view: View) : RecyclerView.ViewHolder(view){
        val tvMode: TextView = view.findViewById(R.id.tvMode)
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
    }

}
