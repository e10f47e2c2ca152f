package jalsavel.voiceprint.audio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答解析
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** The "packet" the server wraps each reply in. */
    public static JSONObject parse(JSONObject json) throws JSONException {
        // A reply without "packet" throws JSONException.
        return json.getJSONObject("packet");
    }
}
