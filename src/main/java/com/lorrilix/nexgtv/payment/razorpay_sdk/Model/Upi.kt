/*
 * Holds one UPI option (package, name, image, recurring value and selection flag) and parcels it
 * as three strings followed by two ints, with isSelected stored as 1 or 0. PaymentModes reads
 * these records back through CREATOR inside its UPI list.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Upi(
    var upiPackage:String?=null,
    var upiName:String?=null,
    var upiImage:String?=null,
    var isRecurring:Int=0,
    var isSelected:Boolean=false
):
    Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(upiPackage)
        parcel.writeString(upiName)
        parcel.writeString(upiImage)
        parcel.writeInt(isRecurring)
        parcel.writeInt(if(isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Upi> {
        override fun createFromParcel(parcel: Parcel): Upi {
            // Kotlin evaluates arguments left to right, so the reads follow the write order of
            // writeToParcel and land in matching constructor parameters.
            return Upi(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()!=0
            )
        }

        override fun newArray(size: Int): Array<Upi?> {
            return arrayOfNulls(size)
        }
    }
}
