// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing is not rebuilt: every payment
// answers unpaid, in Alipay's result format, with status 4000 (order payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={支付服务不可用，订单未支付};result={}";
    }
}
