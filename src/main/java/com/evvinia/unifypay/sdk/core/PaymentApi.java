/*
 * Wraps three backend calls, each as an ApiRequestTask named by its endpoint and started with
 * execute(), and the callback receives the outcome. The pay-type list and transaction creation
 * override parse to turn the JSON body into SDK data objects, while the query uses the task
 * without an override.
 */
package com.evvinia.unifypay.sdk.core;

import android.content.Context;

import com.evvinia.unifypay.sdk.data.OrderData;
import com.evvinia.unifypay.sdk.data.PayCallback;
import com.evvinia.unifypay.sdk.data.PaymentInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PaymentApi {

    public static void getPayType(Context context, HashMap<String, String> params, PayCallback<OrderData> callback) {
        new ApiRequestTask<OrderData>("paytypes", params, callback) {
            @Override
            OrderData parse(JSONObject body) throws JSONException {
                OrderData data = new OrderData();
                List<OrderData.Item> items = new ArrayList<>();
                JSONArray array = body.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // Item is an inner class, so each instance is created through its owning
                    // OrderData.
                    OrderData.Item item = data.new Item();
                    item.setName(json.getString("name"));
                    item.setValue(json.getString("value"));
                    item.setIcon(json.optString("icon"));
                    items.add(item);
                }
                data.setItems(items);
                return data;
            }
        }.execute();
    }

    public static void createTrx(Context context, HashMap<String, String> params, PayCallback<PaymentInfo> callback) {
        new ApiRequestTask<PaymentInfo>("create", params, callback) {
            @Override
            PaymentInfo parse(JSONObject body) throws JSONException {
                // Both "trxid" and "payinfo" are required and are stored unchanged as trxId and
                // payData.
                return new PaymentInfo(body.getString("trxid"), body.getString("payinfo"));
            }
        }.execute();
    }

    public static void queryTrxDetail(Context context, HashMap<String, String> params, PayCallback<JSONObject> callback) {
        // Without a parse override, handling of the response is left entirely to ApiRequestTask.
        new ApiRequestTask<JSONObject>("query", params, callback).execute();
    }
}
