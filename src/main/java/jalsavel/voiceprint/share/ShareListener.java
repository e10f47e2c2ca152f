/*
 * Receives the result of a Baidu cloud SDK share and reports it to the user with a bottom toast.
 * Every completion variant shows the success string, an error shows the failure string and a
 * cancel shows nothing.
 */
package jalsavel.voiceprint.share;

import android.content.Context;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.customui.Toaster;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享
 */
public final class ShareListener implements IBaiduListener {

    /**
     * Every callback reads its strings from this Context, so it must still be usable when the SDK
     * calls back.
     */
    private Context context;

    public ShareListener(Context context) {
        this.context = context;
    }

    /**
     * A cancelled share shows no message.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete() {
        // None of the onComplete overloads reads the returned JSON, so the message is the same
        // whatever the payload.
        Toaster.showBottomToastSafely(context,
                context.getString(R.string.share_success));
    }

    @Override
    public void onComplete(JSONObject result) {
        Toaster.showBottomToastSafely(context,
                context.getString(R.string.share_success));
    }

    @Override
    public void onComplete(JSONArray result) {
        Toaster.showBottomToastSafely(context,
                context.getString(R.string.share_success));
    }

    @Override
    public void onError(BaiduException e) {
        // The exception itself is not shown; the user sees only the generic failure text.
        Toaster.showBottomToastSafely(context,
                context.getString(R.string.share_failure));
    }
}
