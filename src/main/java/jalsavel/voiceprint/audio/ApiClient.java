/*
 * Builds server addresses from the api_base_url string and posts form requests through one shared
 * asynchronous HTTP client.
 */
package jalsavel.voiceprint.audio;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import jalsavel.voiceprint.R;

/**
 * 服务器接口
 */
public final class ApiClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private ApiClient() {
    }

    /** The server's address, from the api_base_url setting. */
    public static String getBaseUrl() {
        // Needs ActivityManager2.context, which KSApplication.onCreate sets, so call it only after
        // the application has started.
        return ActivityManager2.getInstance().context.getString(R.string.api_base_url);
    }

    public static void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        // path is appended as given, so it must start with "/", as in
        // "/app/voice/installcount.htm".
        client.post(getBaseUrl() + path, params, handler);
    }
}
