/*
 * Holds one order record: five integer amounts and counters plus seven nullable strings, which it
 * flattens to and from a Parcel. Only the shared fixed order of the write and read sides ties each
 * Parcel position to a field. Order embeds these blocks in its own Parcel with no markers between
 * them.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model

import android.os.Parcel
import android.os.Parcelable

data class OrderItem(
        val amount:Int = 0,
        val amount_due:Int = 0,
        val amount_paid:Int = 0,
        val attempts:Int = 0,
        val created_at:Int = 0,
        val currency:String? = null,
        val entity:String? = null,
        val id:String? = null,
        val notes:String? = null,
        val offer_id:String? = null,
        val receipt:String? = null,
        val status:String? = null)
    :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // All ints go first, then all strings; writeString accepts null, so the nullable
            // fields need no separate presence flag.
            writeInt(amount)
            writeInt(amount_due)
            writeInt(amount_paid)
            writeInt(attempts)
            writeInt(created_at)
            writeString(currency)
            writeString(entity)
            writeString(id)
            writeString(notes)
            writeString(offer_id)
            writeString(receipt)
            writeString(status)
        }
    }
    class Creator : Parcelable.Creator<OrderItem> {
        override fun createFromParcel(parcel: Parcel): OrderItem {
            // Reads must follow writeToParcel's order exactly. Adding or moving a field on only
            // one side shifts every later value, and the items that follow inside Order would then
            // be misread.
            val amount:Int = parcel.readInt()
            val amount_due:Int = parcel.readInt()
            val amount_paid:Int = parcel.readInt()
            val attempts:Int = parcel.readInt()
            val created_at:Int = parcel.readInt()
            val currency:String? = parcel.readString()
            val entity:String? = parcel.readString()
            val id:String? = parcel.readString()
            val notes:String? = parcel.readString()
            val offer_id: String? = parcel.readString()
            val receipt:String? = parcel.readString()
            val status:String? = parcel.readString()
            return OrderItem(amount,amount_due,amount_paid,attempts,created_at,currency,entity,id,notes, offer_id,
                receipt, status)
        }
        /**
         * Returns an array of the requested size filled with null, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OrderItem> = Creator()
    }
}
