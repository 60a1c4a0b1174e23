/*
 * Wraps the key/value map returned by Alipay's payment call, taking out the status code and the
 * result text; a missing key leaves its field null.
 */
package com.sr.mounteverest.alipay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果：resultStatus（9000 为支付成功）、result
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
