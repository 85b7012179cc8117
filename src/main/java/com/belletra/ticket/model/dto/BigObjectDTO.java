/*
 * Wraps a single Serializable value so it can travel inside a Parcel. writeToParcel stores the
 * value with writeSerializable, and the private Parcel constructor, reached through CREATOR, reads
 * it back with readSerializable.
 */
package com.belletra.ticket.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BigObjectDTO implements Parcelable {

    private Serializable data;

    public BigObjectDTO(Serializable data) {
        this.data = data;
    }

    public Serializable getData() {
        return data;
    }

    public void setData(Serializable data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(data);
    }

    /**
     * Reads back the single value written by writeToParcel, so both sides must keep the same order
     * and count of entries.
     */
    private BigObjectDTO(Parcel in) {
        data = in.readSerializable();
    }


    public static final Parcelable.Creator<BigObjectDTO> CREATOR = new Parcelable.Creator<BigObjectDTO>() {
        @Override
        public BigObjectDTO createFromParcel(Parcel source) {
            return new BigObjectDTO(source);
        }

        @Override
        public BigObjectDTO[] newArray(int size) {
            return new BigObjectDTO[size];
        }
    };

}
