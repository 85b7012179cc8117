package com.belletra.ticket.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Coupons chosen for a booking.
 */
class CouponModel {

    /**
     * One coupon given to one passenger; the list is sent as request field
     * couponWithPassengerInfos. passengerId, maxAmount and couponCode are the names the server
     * reads for passId, maxA and code: each pair is one value.
     */
    class Item() : Parcelable {
        var passId: String? = null
        var passengerId: String?
            get() = passId
            set(value) { passId = value }
        var maxA: String? = null
        var maxAmount: String?
            get() = maxA
            set(value) { maxA = value }
        var code: String? = null
        var couponCode: String?
            get() = code
            set(value) { code = value }
        var name: String? = null

        constructor(parcel: Parcel) : this() {
            passId = parcel.readString()
            maxA = parcel.readString()
            code = parcel.readString()
            name = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Same order as the Parcel constructor reads.
            parcel.writeString(passId)
            parcel.writeString(maxA)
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
