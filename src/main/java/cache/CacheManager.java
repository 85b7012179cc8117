package cache;

import android.content.Context;

import app.common.JsonUtils;

import com.alibaba.fastjson.TypeReference;
import com.belletra.ticket.util.AppResources;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The second-level cache behind SqlDao: JSON replies kept as files in the app's cache directory,
 * one file per key (the request URL). Presenters fall back to it when the database copy is empty.
 */
public class CacheManager {

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /** The cached reply under this key parsed as the given type, or null when none is cached. */
    public <T> T read(String key, TypeReference<T> reference) {
        Context context = AppResources.getAppContext();
        if (context == null || key == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "json_" + Integer.toHexString(key.hashCode()));
        if (!file.isFile()) {
            return null;
        }
        try {
            return JsonUtils.parseWithReference(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), reference);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
