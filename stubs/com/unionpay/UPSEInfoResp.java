// Stand-in for UnionPay's payment control, which no registry serves.
package com.unionpay;

public class UPSEInfoResp {
    public static final String ERROR_TIMEOUT = "timeout";
}
