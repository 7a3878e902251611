/*
 * Holds a customer record that Gson fills from the JSON keys named in each @SerializedName, and
 * lets that record pass between Android components as a Parcelable. writeToParcel writes the seven
 * nullable strings in constructor order, and CREATOR reads them back positionally in that same
 * order, so the two lists must stay aligned.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Customer(
    @SerializedName("contact")
    val contact: String? = null,

    @SerializedName("created_at")
    val createdAt: String? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("entity")
    val entity: String? = null,

    @SerializedName("gstin")
    val gstin: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Customer> = object : Parcelable.Creator<Customer> {
            // Values are matched by position only, so reordering a read here without the matching
            // write would silently move values, e.g. email would land in createdAt.
            override fun createFromParcel(source: Parcel): Customer = Customer(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )
            override fun newArray(size: Int): Array<Customer?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null field comes back as null, since writeString accepts null and readString returns it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(contact)
        writeString(createdAt)
        writeString(email)
        writeString(entity)
        writeString(gstin)
        writeString(id)
        writeString(name)
    }
}
