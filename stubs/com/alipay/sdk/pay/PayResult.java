// Stand-in for the Alipay helper PayResult: reads the key={value} fields, separated by ';', of PayTask.pay's answer.
package com.alipay.sdk.pay;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResult {
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);
    private final Map<String, String> fields = new HashMap<>();

    public PayResult(String rawResult) {
        Matcher matcher = FIELD.matcher(rawResult);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2));
        }
    }

    public String getResultStatus() {
        return fields.get("resultStatus");
    }

    public String getResult() {
        return fields.get("result");
    }
}
