/*
 * Reads the raw history resource as a sequence of Java-serialized objects, casts each one to a Map
 * and collects them in stream order until the stream ends.
 */
package jalsavel.voiceprint.config;

import android.content.Context;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jalsavel.voiceprint.R;

/**
 * 从Raw资源加载Map列表
 */
public final class RawMapLoader {

    /**
     * loadHistory is static, so calling it through this instance, as AppConfig does, behaves the
     * same as a static call.
     */
    private static RawMapLoader instance = new RawMapLoader();

    private RawMapLoader() {
    }

    /**
     * 加载历史记录，读到流结束为止
     */
    public static List loadHistory(Context context) throws IOException,
            ClassNotFoundException {
        // The stream carries no count, so EOFException from readObject is the normal end and
        // closes both streams. A non-Map object or a corrupt stream throws out to the caller
        // instead.
        List mData = new ArrayList();

        InputStream in = context.getResources().openRawResource(R.raw.history_base);
        ObjectInputStream objIn = new ObjectInputStream(in);
        try {
            while (true) {
                Map obj = (Map) objIn.readObject();
                mData.add(obj);
            }
        } catch (EOFException e) {
            objIn.close();
            in.close();
        }
        return mData;
    }

    public static RawMapLoader getInstance() {
        return instance;
    }

}
