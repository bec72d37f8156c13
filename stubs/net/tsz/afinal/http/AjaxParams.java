/*
 * Replacement for afinal (net.tsz.afinal, not served by any registry), with the members the app calls.
 * It does the work for real: HTTP through OkHttp, images through Glide, background tasks on a thread
 * pool; callbacks arrive on the main thread, as afinal delivers them.
 */
package net.tsz.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/** The fields of a form POST. */
public class AjaxParams {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public RequestBody toRequestBody() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
        }
        return body.build();
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
