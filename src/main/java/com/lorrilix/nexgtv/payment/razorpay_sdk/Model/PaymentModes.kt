/*
 * Converts one payment mode to an Android Parcel and back. The payment mode holds an open flag,
 * mode label, image, recurring values and four optional lists of UPI apps, cards, wallets and
 * net-banking banks. A Parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order. Each list is delegated element
 * by element to its own type's writeToParcel and CREATOR, so those types must also read back
 * exactly what they write.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.RazorpayData.CreditCardDebitCard

@SuppressLint("ParcelCreator")
data class PaymentModes(
    var isOpen: Boolean=false,
    var mode:String?=null,
    var image:String?=null,
    var isRecurring:Int=0,
    var isRecurringCheck:Boolean=true,
    var upiList:ArrayList<Upi>?=null,
    var creditCardDebitCard:ArrayList<CreditCardDebitCard>?=null,
    var walletsList:ArrayList<Wallets>?=null,
    var netBankingList:ArrayList<NetBankingBanks>?=null

):
    Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as 1 or 0 and come back as "not zero". Any change to the field order here
     * must be mirrored in createFromParcel, or every later read picks up the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(isOpen) 1 else 0)
        parcel.writeString(mode)
        parcel.writeString(image)
        parcel.writeInt(isRecurring)
        parcel.writeInt(if(isRecurringCheck) 1 else 0)
        // A null list writes only the flag 0. A present list writes 1, its size, then its
        // elements, so an empty list (1, 0) is restored as an empty list rather than null. For
        // example, two UPI entries produce 1, 2, then two Upi records.
        if (upiList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(upiList!!.size)
            for (upi in upiList!!) {
                upi.writeToParcel(parcel, flags)
            }
        }

        // Cards, wallets and banks use the same flag, size and elements layout as the UPI list, in
        // this fixed order.
        if (creditCardDebitCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(creditCardDebitCard!!.size)
            for (card in creditCardDebitCard!!) {
                card.writeToParcel(parcel, flags)
            }
        }

        if (walletsList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(walletsList!!.size)
            for (wallet in walletsList!!) {
                wallet.writeToParcel(parcel, flags)
            }
        }

        if (netBankingList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(netBankingList!!.size)
            for (bank in netBankingList!!) {
                bank.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PaymentModes> {
        /**
         * Reads in the exact order writeToParcel wrote: five scalar fields, then the four lists,
         * each rebuilt only when its flag is nonzero.
         */
        override fun createFromParcel(parcel: Parcel): PaymentModes {

            val isOpen = parcel.readInt() != 0
            val mode = parcel.readString()
            val image = parcel.readString()
            val isRecurring = parcel.readInt()
            val isRecurringCheck = parcel.readInt() != 0
            var upiList: ArrayList<Upi>? = null
            if (parcel.readInt() != 0) {
                // This count sizes the list and bounds the loop. Each pass consumes one element
                // record, so a count that disagrees with what was written shifts every later read.
                val s1 = parcel.readInt()
                upiList = ArrayList(s1)
                for (i in 0 until s1) {
                    upiList.add(Upi.CREATOR.createFromParcel(parcel))
                }
            }

            var creditCardDebitCard: ArrayList<CreditCardDebitCard>? = null
            if (parcel.readInt() != 0) {
                val s2 =  parcel.readInt()
                creditCardDebitCard =  ArrayList(s2)
                for (i in 0 until s2) {
                    creditCardDebitCard?.add(CreditCardDebitCard.CREATOR.createFromParcel(parcel))
                }
            }
            var walletsList: ArrayList<Wallets>? = null
            if (parcel.readInt() != 0) {
                val s3 = parcel.readInt()
                walletsList = ArrayList(s3)
                for (i in 0 until s3) {
                    walletsList.add(Wallets.CREATOR.createFromParcel(parcel))
                }
            }

            var netBankingList: ArrayList<NetBankingBanks>? = null
            if (parcel.readInt() != 0) {
                val s4 = parcel.readInt()
                netBankingList = ArrayList(s4)
                for (i in 0 until s4) {
                    netBankingList.add(NetBankingBanks.CREATOR.createFromParcel(parcel))
                }
            }
            return PaymentModes(
               isOpen, mode, image, isRecurring, isRecurringCheck , upiList, creditCardDebitCard, walletsList, netBankingList
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<PaymentModes?> {
            return arrayOfNulls(size)
        }
    }

}
