// Stand-in for the Alipay SDK: by default every payment/auth answers "user cancelled" (resultStatus 6001).
// Tests may install another answerer in AuthTask.answerer (e.g. one that answers 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    /** What the Alipay app answers to an order string. */
    public interface Answerer {
        Map<String, String> answer(Activity activity, String orderInfo);
    }

    /** The default answer: unpaid. Main code never changes it. */
    public static final Answerer UNPAID = new Answerer() {
        @Override
        public Map<String, String> answer(Activity activity, String orderInfo) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
            return result;
        }
    };

    public static volatile Answerer answerer = UNPAID;

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String orderInfo, boolean isShowLoading) {
        return answerer.answer(activity, orderInfo);
    }
}
