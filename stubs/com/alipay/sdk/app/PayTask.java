// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): pays nothing. It keeps the order
// string it is given (lastOrderInfo) and answers resultStatus "6001" (cancelled by the user);
// only a test that sets answer (e.g. "9000") makes it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static volatile String answer = "6001";
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call, so it belongs on a background thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "");
        result.put("memo", "6001".equals(answer) ? "用户中途取消" : "");
        return result;
    }
}
