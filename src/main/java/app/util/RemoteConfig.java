/*
 * Fetches remote settings through ServerApi and copies parsed values into the ControllerModel
 * singleton and stored preferences. Both requests are asynchronous: results arrive in
 * StringCallback methods, network errors are ignored, and an empty or unparsable reply changes
 * nothing.
 */
package app.util;

import android.text.TextUtils;

import app.network.ServerApi;

import app.prefs.Prefs;
import com.google.gson.Gson;

import com.solrenia.seach.model.AdsListBean;
import com.solrenia.seach.model.AdsShieldCountry;
import com.solrenia.seach.model.ControllerModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class RemoteConfig {
    public static RemoteConfig instance;
    public final String TAG = "RemoteUtils";

    /**
     * The second null check inside the lock makes two threads racing on the first call create only
     * one instance.
     */
    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first entry of the returned list feeds ControllerModel, and each of its three
     * strings is applied only when non-empty, so a blank value keeps the earlier setting.
     */
    public void fetchAdsList() {
        ServerApi.getAdList(RemoteConfig.class.getSimpleName(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response))
                    return;

                try {
                    // A malformed body, or one that parses to null, throws here or at getData and
                    // is swallowed by the empty catch.
                    AdsListBean adsList = new Gson().fromJson(response, AdsListBean.class);

                    List<AdsListBean.Data> data = adsList.getData();

                    if (data != null && data.size() > 0) {
                        String clickUrl = data.get(0).getGoogleUrl();
                        String iconUrl = data.get(0).getIconUrl();
                        String packageName = data.get(0).getApkName();
                        if (!TextUtils.isEmpty(clickUrl)) {
                            ControllerModel.getInstance().derivativeUrl = clickUrl;
                        }
                        if (!TextUtils.isEmpty(iconUrl))
                            ControllerModel.getInstance().setIconUrl(iconUrl);
                        if (!TextUtils.isEmpty(packageName))
                            ControllerModel.getInstance().setApkName(packageName);
                        // The whole list is saved only when it has at least one entry, so an empty
                        // list keeps the previously stored one.
                        Prefs.put("AdsListBean", data);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void fetchShieldCountry() {
        ServerApi.getShieldCountry("com.game.humpbackwhale.recover.master", "G_GooglePlay_recovery", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response))
                    return;
                try {
                    AdsShieldCountry shieldCountry = new Gson().fromJson(response, AdsShieldCountry.class);
                    // A null parse result is skipped; otherwise its data replaces the shield
                    // setting in ControllerModel.
                    if (shieldCountry != null)
                        ControllerModel.getInstance().setAdsShieldBean(shieldCountry.getData());
                } catch (Exception e) {
                }
            }
        });
    }
}
