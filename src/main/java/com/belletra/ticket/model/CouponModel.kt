package com.belletra.ticket.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Coupons chosen for a booking.
 */
class CouponModel {

    /**
     * One coupon given to one passenger; the list is sent as request field
     * couponWithPassengerInfos. passId/passengerId, maxAmount/maxA and couponCode/code carry the
     * same values under the names the server reads.
     */
    class Item() : Parcelable {
        var passId: String? = null
        var passengerId: String? = null
        var maxAmount: String? = null
        var maxA: String? = null
        var couponCode: String? = null
        var code: String? = null
        var name: String? = null

        constructor(parcel: Parcel) : this() {
            passId = parcel.readString()
            passengerId = parcel.readString()
            maxAmount = parcel.readString()
            maxA = parcel.readString()
            couponCode = parcel.readString()
            code = parcel.readString()
            name = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Same order as the Parcel constructor reads.
            parcel.writeString(passId)
            parcel.writeString(passengerId)
            parcel.writeString(maxAmount)
            parcel.writeString(maxA)
            parcel.writeString(couponCode)
            parcel.writeString(code)
            parcel.writeString(name)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
                override fun createFromParcel(parcel: Parcel): Item = Item(parcel)
                override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
            }
        }
    }
}
