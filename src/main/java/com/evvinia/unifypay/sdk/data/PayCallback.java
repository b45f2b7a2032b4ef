/*
 * Generic result callback: success delivers typed data, while failure delivers an integer status
 * and a message.
 */
package com.evvinia.unifypay.sdk.data;

public interface PayCallback<S> {

    void onSuccess(S data);

    void onFailure(int status, String message);

}
