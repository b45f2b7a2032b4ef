/*
 * Parcelable creator for PaymentInfo. It rebuilds each object through PaymentInfo's Parcel
 * constructor and allocates typed arrays for unmarshalling.
 */
package com.evvinia.unifypay.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentInfoCreator implements Parcelable.Creator<PaymentInfo> {

    @Override
    public PaymentInfo createFromParcel(Parcel source) {
        return new PaymentInfo(source);
    }

    @Override
    public PaymentInfo[] newArray(int size) {
        return new PaymentInfo[size];
    }

}
