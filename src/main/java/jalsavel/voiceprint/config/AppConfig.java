/*
 * Holds one shared configuration object: a Properties table read from a raw resource, a list of
 * maps read through RawMapLoader, and the Context used for resources and file paths. init must run
 * first, because getProperty, getBasePath and getShareContent all read the stored context.
 * getProperty returns an empty string when a key is missing. The share getters fall back to
 * built-in text when the share map gives no value. reset clears every field except the context, so
 * the next getProperty reloads the table.
 */
package jalsavel.voiceprint.config;

import android.content.Context;
import android.location.Location;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jalsavel.voiceprint.R;
import jalsavel.voiceprint.audio.SettingsStore;
import jalsavel.voiceprint.audio.StringUtils;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 */
public final class AppConfig {

    /**
     * reset sets this to null, and getProperty treats null as the signal to rebuild the table and
     * load it again.
     */
    private Properties properties = new Properties();
    private Context context;
    private List cachedItems;
    private List historyMaps;
    private Location lastLocation;
    private String lastName;
    private Map configMap;
    private Map extraMap;
    // 分享关键字
    private Map shareMap;
    /**
     * Created when the class loads, but it holds no context until init is called.
     */
    private static AppConfig instance = new AppConfig();

    private String cachedText;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }


    /**
     * 加载配置文件
     */
    private void loadProperties(Context context) {
        // A failed open or read is ignored, so getProperty then returns empty strings for the keys
        // that did not load.
        try {
            InputStream in = context.getResources().openRawResource(
                    R.raw.history_category);
            properties.load(in);
            in.close();
        } catch (Exception e) {
        }
    }


    /**
     * 加载历史Map列表
     */
    private List loadEntries(Context context) {
        // Loaded once and cached until reset clears it; if loading throws, the field stays null
        // and the next call tries again.
        if (historyMaps == null) {
            try {
                historyMaps = RawMapLoader.getInstance().loadHistory(context);
            } catch (Exception e) {
            }
        }
        return historyMaps;
    }

    /**
     * 从错误配置文件中获取业务信息
     *
     * @return key不存在，将返回空串""
     */
    public String getProperty(String key) {
        // After reset the table is null and is reloaded from the raw resource using the context
        // saved by init.
        if (properties == null) {
            properties = new Properties();
            loadProperties(context);
        }

        String res = properties.getProperty(key);

        // Example: a key absent from the table gives null here, and the caller receives "".
        return res == null ? "" : res;
    }

    /**
     * 初始化配置
     */
    public void init(Context context) {
        // Saved before loading because the resource getters and getProperty's reload use it later.
        this.context = context;
        loadProperties(context);
        loadEntries(context);

        SettingsStore.getBoolean(context,
                "sound", true);
    }

    /**
     * 锁屏背景图片所在的目录：应用外部文件目录下的 theme，可经 USB 放入图片（以"/"结尾）
     */
    public static String getBasePath() {
        // Requires init to have run; the separator is appended so callers can add a file name
        // directly.
        return instance.context.getExternalFilesDir("theme").getPath() + File.separator;
    }

    /**
     * 获取百度key
     */
    public String getBaiduShareKey() {
        String key = "YOUR_BAIDU_API_KEY";
        // With no share map the placeholder is returned; an empty map value also falls back to it.
        if (shareMap != null) {
            key = StringUtils.toStr(shareMap
                    .get("BaiduShareKey"));
            if (StringUtils.isEmpty(key))
                key = "YOUR_BAIDU_API_KEY";
        }
        return key;
    }

    /**
     * 获取分享内容
     */
    public String getShareContent() {
        String content = "最近我在用\"" +
                context.getString(R.string.app_name)
                + "\"，自从有了它手机更安全啦！";
        // The app-name sentence is replaced only by a non-empty share map entry.
        if (shareMap != null) {
            String shareContent = StringUtils.toStr(shareMap
                    .get("ShareContentKey"));
            if (!StringUtils.isEmpty(shareContent))
                content = shareContent;
        }

        return content;
    }

    /**
     * 重置配置
     */
    public void reset() {
        // Set to null rather than emptied so that getProperty knows to reload it.
        properties = null;
        cachedItems = null;

        historyMaps = null;

        configMap = null;
        extraMap = null;

        shareMap = null;
        lastLocation = null;
        cachedText = null;
        lastName = null;
    }

}
