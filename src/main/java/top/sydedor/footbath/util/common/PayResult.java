/*
 * Extracts resultStatus and result from a raw pay result string by taking the text between "key={"
 * and the next "};".
 */
package top.sydedor.footbath.util.common;

/**
 * 支付宝支付结果："resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
    }

    private static String value(String raw, String key) {
        String head = key + "={";
        int start = raw.indexOf(head);
        if (start < 0) {
            return null;
        }
        start += head.length();
        int end = raw.indexOf("};", start);
        // The last field has no "};" after it, so the final '}' ends it. For example,
        // "result={ok}" yields "ok".
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
