/*
 * Holds the payment-method lists from a JSON response and passes them between Android components
 * as a Parcelable. Gson fills the fields by the keys in each SerializedName annotation. The parcel
 * constructor reads values in exactly the order that writeToParcel writes them, and CREATOR
 * rebuilds an instance through that constructor. Each list is written with the same layout, and
 * each element encodes itself through CreditCardDebitCard or ItemData.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.RazorpayData

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RazorpayApiResult(

    @SerializedName("CREDIT CARD/DEBIT CARD")
 val creditCardDebitCard: ArrayList<CreditCardDebitCard>? = null,

    @SerializedName("image")
 val image: String? = null,

    @SerializedName("is_recurring")
 val isRecurring: Int = 0,

    @SerializedName("mode")
 val mode: String? = null,

    @SerializedName("NET BANKING")
 val netBanking: ArrayList<ItemData>? = null,

    @SerializedName("WALLETS")
 val wallets: ArrayList<ItemData>? = null,

    @SerializedName("UPI")
 val upi: ArrayList<ItemData>? = null

):Parcelable {
    /**
     * The read order must match the write order: card list, image, isRecurring, mode, then
     * netBanking, wallets and upi. The three ItemData lists share one layout, so swapping two of
     * these calls would not fail. It would silently put wallets into netBanking.
     */
    constructor(parcel: Parcel) : this(
        readCreditCardList(parcel),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        readItemDataList(parcel),
        readItemDataList(parcel),
        readItemDataList(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 0 with no size keeps null apart from an empty list across the round trip. An
        // empty list writes 1 then 0, and the reader gives back an empty ArrayList rather than
        // null.
        if (creditCardDebitCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(creditCardDebitCard.size)
            for (card in creditCardDebitCard) {
                // Each card is read back by CreditCardDebitCard.CREATOR, so that class's write and
                // read must consume the same bytes. Otherwise every field after this list shifts.
                card.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(image)
        parcel.writeInt(isRecurring)
        parcel.writeString(mode)
        writeItemDataList(parcel, netBanking, flags)
        writeItemDataList(parcel, wallets, flags)
        writeItemDataList(parcel, upi, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RazorpayApiResult> {
        override fun createFromParcel(parcel: Parcel): RazorpayApiResult {
            return RazorpayApiResult(parcel)
        }

        override fun newArray(size: Int): Array<RazorpayApiResult?> {
            return arrayOfNulls(size)
        }

        // A list is stored as a presence flag, then its size, then each element.
        private fun readCreditCardList(parcel: Parcel): ArrayList<CreditCardDebitCard>? {
            if (parcel.readInt() == 0) {
                return null
            }
            // For a list of two cards the parcel holds 1, 2 and then the two encoded cards. The
            // size read here sets the loop count and the starting capacity.
            val size = parcel.readInt()
            val list = ArrayList<CreditCardDebitCard>(size)
            for (i in 0 until size) {
                list.add(CreditCardDebitCard.CREATOR.createFromParcel(parcel))
            }
            return list
        }

        private fun readItemDataList(parcel: Parcel): ArrayList<ItemData>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            val list = ArrayList<ItemData>(size)
            for (i in 0 until size) {
                list.add(ItemData.CREATOR.createFromParcel(parcel))
            }
            return list
        }

        /**
         * Writes the layout that readItemDataList expects. It is used for netBanking, wallets and
         * upi in that order.
         */
        private fun writeItemDataList(parcel: Parcel, list: ArrayList<ItemData>?, flags: Int) {
            if (list == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(list.size)
                for (data in list) {
                    data.writeToParcel(parcel, flags)
                }
            }
        }
    }

}
