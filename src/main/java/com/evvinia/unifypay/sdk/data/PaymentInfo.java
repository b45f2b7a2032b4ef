/*
 * Immutable pair of a transaction id and its pay data that can travel between components as a
 * Parcelable.
 */
package com.evvinia.unifypay.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentInfo implements Parcelable {
    public static final Parcelable.Creator<PaymentInfo> CREATOR = new PaymentInfoCreator();

    private final String trxId;
    private final String payData;

    public PaymentInfo(String trxId, String payData) {
        this.trxId = trxId;
        this.payData = payData;
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them; changing one order
     * without the other swaps the fields.
     */
    PaymentInfo(Parcel source) {
        this(source.readString(), source.readString());
    }

    public String getTrxId() {
        return trxId;
    }

    public String getPayData() {
        return payData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trxId);
        dest.writeString(payData);
    }
}
