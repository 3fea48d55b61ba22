// Stand-in for the Alipay SDK's PayTask (a billing service this build has none of): every payment answers
// unpaid, "cancelled" (resultStatus 6001). Only a test's own call to setAnswerPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Blocking; the caller runs it on a worker thread. */
    public String pay(String orderInfo, boolean showLoading) {
        if (answerPaid) {
            return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
        }
        return "resultStatus={6001};result={};memo={支付已取消}";
    }
}
