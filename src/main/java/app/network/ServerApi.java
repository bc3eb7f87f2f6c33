/*
 * Builds GET requests to an ad server whose base URL comes from the seach.adserver system
 * property, and hands each response to the caller's StringCallback.
 */
package app.network;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class ServerApi {

    /**
     * Read once when the class loads; both endpoint URLs below are built from it, so setting the
     * property later has no effect on them.
     */
    public static final String BASE_URL = System.getProperty("seach.adserver", "http://www.adserver.example/");
    public static final String AD_LIST_URL = BASE_URL + "appAdList?";
    public static final String SHIELD_COUNTRY_URL = BASE_URL + "common/shieldcountry?";

    /**
     * a)获取当前允许广告列表
     */
    public static void getAdList(String tag, StringCallback callback) {
        // The query parameters are fixed; the tag lets OkHttpUtils match this request by that tag.
        OkHttpUtils.get()
                .url(AD_LIST_URL)
                .addParams("applicationId", "all")
                .addParams("channel", "G_GooglePlay_recovery")
                .addParams("type", "3")
                .tag(tag)
                .build()
                .execute(callback);
    }

    /**
     * b)查询国家是否允许广告
     */
    public static void getShieldCountry(String applicationId, String channel, StringCallback callback) {
        OkHttpUtils.get()
                .url(SHIELD_COUNTRY_URL)
                .addParams("applicationId", applicationId)
                .addParams("channel", channel)
                .build()
                .execute(callback);
    }
}
