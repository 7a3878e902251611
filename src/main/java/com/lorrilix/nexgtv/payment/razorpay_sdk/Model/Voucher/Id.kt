/*
 * Holds one optional identifier that Gson fills from the JSON key "$id" and that passes through an
 * Android Parcel as a single string.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Voucher

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Id(

    @SerializedName("\$id")
 val id: String? = null

):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Id> {
        override fun createFromParcel(parcel: Parcel): Id {
            // Reads back the single string that writeToParcel wrote, so a null id stays null.
            return Id(parcel.readString())
        }

        override fun newArray(size: Int): Array<Id?> {
            return arrayOfNulls(size)
        }

    }

}
