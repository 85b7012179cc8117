package cache;

import android.text.TextUtils;

import app.common.JsonUtils;

import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.model.response.version.VersionCache;
import com.belletra.ticket.util.SpHelper;

import java.util.List;

/**
 * Keeps what the launcher and the version check leave for later screens: the cached launcher ad
 * (news column COLUMN_LAUNCHER_AD, which NewsPresenter stores under the bare column code), the
 * clicks on it, and the version-reminder state.
 */
public class AdCacheManager {

    private static final String LAUNCHER_AD_COLUMN = "COLUMN_LAUNCHER_AD";
    private static final String KEY_AD_CLICKS = "ad_click_count_";
    private static final String KEY_VERSION_CHECK_TIME = "version_check_time";
    private static final String KEY_VERSION_CACHE = "version_cache_";

    private static AdCacheManager instance;

    private boolean hasNewVersion = false;

    public static synchronized AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    /** The first cached launcher ad that has an image, or null when none is cached. */
    public NewsInfoDetail getCachedAd() {
        String json = SqlDao.getInance().query(LAUNCHER_AD_COLUMN);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<NewsInfoDetail> ads = JsonUtils.parseList(json, NewsInfoDetail.class);
        if (ads == null) {
            return null;
        }
        for (NewsInfoDetail ad : ads) {
            if (ad != null && !TextUtils.isEmpty(ad.getPicturesUrls())) {
                return ad;
            }
        }
        return null;
    }

    /** Counts a tap on the ad with this id. */
    public void recordClick(String newsId) {
        String key = KEY_AD_CLICKS + newsId;
        SpHelper.putValue(false, key, SpHelper.getInt(false, key, 0) + 1);
    }

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void saveVersionCheckTime(String time) {
        SpHelper.putValue(false, KEY_VERSION_CHECK_TIME, time);
    }

    /** The reminder counters stored for the version name, or fresh ones. */
    public VersionCache getVersionCache(String versionName) {
        String json = SpHelper.getString(false, KEY_VERSION_CACHE + versionName, "");
        VersionCache cache = TextUtils.isEmpty(json) ? null : JsonUtils.parseObject(json, VersionCache.class);
        if (cache == null) {
            cache = new VersionCache();
            cache.versionName = versionName;
        }
        return cache;
    }

    public void saveVersionCache(String versionName, String json) {
        SpHelper.putValue(false, KEY_VERSION_CACHE + versionName, json);
    }
}
