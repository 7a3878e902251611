/*
 * Carries a count, an entity string and an optional list of OrderItem across Android Parcels. The
 * count and entity are written first, then the list block. Each item is written inline by
 * OrderItem itself, so writeToParcel and Creator.createFromParcel must match value for value.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class Order(
    val count: Int = 0,
    val entity: String? = null,
    val orderItem: ArrayList<OrderItem>? = null
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * No class name is written for the items, so the reader must already know they are OrderItem;
     * flags pass unchanged to each item.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(count)
            writeString(entity)

            // presence flag, then size and items
            if (orderItem == null)
                writeInt(0)
            else {
                writeInt(1)
                val chunk = orderItem!!.size
                writeInt(chunk)
                for (chunks in orderItem!!)
                    chunks.writeToParcel(this,flags)
            }
        }
    }
    class Creator : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            val count:Int = parcel.readInt()
            val entity:String? = parcel.readString()
            val orderItem: ArrayList<OrderItem>?
            if (parcel.readInt() != 0) {
                // An empty list still writes flag 1 and size 0, so it reads back as empty rather
                // than null; two items give 1, 2, then two item blocks.
                val listSize = parcel.readInt()
                orderItem = ArrayList(listSize)
                for (i in 0 until listSize)
                    // Calls OrderItem's creator directly to match the inline writes, so each call
                    // consumes exactly one item's block.
                    orderItem.add(OrderItem.CREATOR.createFromParcel(parcel))
            } else {
                orderItem = null
            }
            return Order(count,entity,orderItem)
        }
        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = Creator()
    }
}
