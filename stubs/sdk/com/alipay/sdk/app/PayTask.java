// Stand-in for the Alipay SDK, which no registry serves: no payment happens, pay answers unpaid
// (6001) unless a test set the next result status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String sNextStatus;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next pay call answers this status ("9000" paid), later calls answer 6001 again. */
    public static synchronized void setNextResultStatus(String status) {
        sNextStatus = status;
    }

    public String pay(String orderInfo) {
        String status;
        synchronized (PayTask.class) {
            status = sNextStatus == null ? "6001" : sNextStatus;
            sNextStatus = null;
        }
        if ("9000".equals(status)) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={" + status + "};memo={" + ("6001".equals(status) ? "用户中途取消" : "") + "};result={}";
    }
}
