/*
 * Title and image of a card payment option, read by Gson from its JSON keys and parcelled by hand
 * so it can travel in a Bundle. writeToParcel and the Parcel constructor must keep the same order,
 * title then image.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.RazorpayData

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CreditCardDebitCard(

    @SerializedName("title")
 val title: String? = null,

    @SerializedName("image")
 val image: String? = null

):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR is the static field Android reads when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CreditCardDebitCard> {
        override fun createFromParcel(parcel: Parcel): CreditCardDebitCard {
            return CreditCardDebitCard(parcel)
        }

        override fun newArray(size: Int): Array<CreditCardDebitCard?> {
            return arrayOfNulls(size)
        }
    }

}
