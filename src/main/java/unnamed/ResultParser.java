package unnamed;

import android.text.TextUtils;

/**
 * 解析支付宝返回结果 resultStatus={N};memo={...};result={...}
 */
class ResultParser {
    private String resultStatus;

    ResultParser(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    String getResultStatus() {
        return resultStatus;
    }
}
