/*
 * End-to-end Robolectric test of the start-up fetch. A local AdServer serves two JSON files,
 * SplashActivity is launched, and the test pumps the main looper until ControllerModel holds the
 * ad link and the shielded-country list. It then rewrites the shield file to include the device
 * country. Last, it stops the server to check that the fetched values survive and that ads stay
 * off. setUp and tearDown clear the singletons and the shared list.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import adserver.AdServer;
import app.network.ServerApi;
import app.prefs.Prefs;
import app.prefs.SharedPreferencesStore;
import com.solrenia.seach.SplashActivity;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.util.ads.AdMobManager;
import com.zhy.http.okhttp.OkHttpUtils;

/** SplashActivity's start fetches the ad list and the shielded countries from the ad server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The shielded list outlives the test and would switch ads off in later ones.
        ControllerModel.getInstance().setAdsShieldBean(null);
    }

    @Before
    public void setUp() {
        // Each singleton is cleared so that the activity builds it again, and nothing from an
        // earlier test is carried over.
        SharedPreferencesStore.instance = null;
        RemoteConfig.instance = null;
        AdMobManager.instance = null;
        ControllerModel.getInstance().derivativeUrl = null;
        ControllerModel.getInstance().setAdsShieldBean(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void splashStoresAdConfigShieldsCountryAndKeepsValuesWhenServerIsDown() throws Exception {
        File ads = write("ads.json", "{\"data\":[{\"googleUrl\":\"https://play.example/a\",\"iconUrl\":"
                + "\"https://img.example/a.png\",\"apkName\":\"com.example.a\"},{\"googleUrl\":"
                + "\"https://play.example/b\",\"iconUrl\":\"https://img.example/b.png\",\"apkName\":\"com.example.b\"}]}");
        File shield = write("shield.json", "{\"data\":[{\"shieldCountry\":\"CN\"},{\"shieldCountry\":\"JP\"}]}");
        // ServerApi reads the property once: a port already named there (an earlier test) is reused.
        String url = System.getProperty(AdServer.PROPERTY);
        // The regex keeps the digits between the last colon and the closing slash, so a base URL
        // ending in :8123/ gives 8123. With no property set, port 0 lets the system choose a free
        // port.
        AdServer server = AdServer.start(url == null ? 0 : Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1")), ads, shield);
        System.setProperty(AdServer.PROPERTY, server.getBaseUrl());
        // Confirms that ServerApi sees this server's URL; otherwise the requests would go to
        // another address.
        assertEquals(server.getBaseUrl(), ServerApi.BASE_URL);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Both answers arrive asynchronously, so waitFor pumps the main looper between checks
            // until both fields are set.
            waitFor(() -> ControllerModel.getInstance().getAdsShieldBean() != null
                    && ControllerModel.getInstance().derivativeUrl != null);
            // Only the first ad's store link becomes derivativeUrl, while the whole list is kept
            // in prefs.
            assertEquals("https://play.example/a", ControllerModel.getInstance().derivativeUrl);
            String stored = Prefs.get("AdsListBean");
            assertTrue(stored, stored.contains("com.example.a") && stored.contains("com.example.b"));
            assertEquals(2, ControllerModel.getInstance().getAdsShieldBean().size());
            // Neither CN nor JP matches the device country, so ads stay on.
            assertFalse(MediaFiles.isShieldedCountry());

            // The device's country (US under Robolectric) in the list switches ads off.
            write("shield.json", "{\"data\":[{\"shieldCountry\":\"CN\"},{\"shieldCountry\":\"us\"}]}");
            // Clearing the list makes the next wait stop on the fresh answer instead of on the old
            // one.
            ControllerModel.getInstance().setAdsShieldBean(null);
            Robolectric.buildActivity(SplashActivity.class).setup();
            waitFor(() -> ControllerModel.getInstance().getAdsShieldBean() != null);
            // The lower-case "us" still matches, so the country comparison ignores case.
            assertTrue(MediaFiles.isShieldedCountry());
        } finally {
            server.stop();
        }

        // Server down: the next start keeps what was fetched, and its ads stay off.
        AdMobManager.instance.interstitialAds.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // both requests have failed and their onError has run on the main looper
        okhttp3.Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // On failure the fields keep their old values, so there is nothing new to watch; the wait
        // is on OkHttp's dispatcher emptying instead.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.example/a", ControllerModel.getInstance().derivativeUrl);
        assertTrue(MediaFiles.isShieldedCountry());
        // No interstitial is loaded while the stored shielded list covers the device country.
        assertTrue(AdMobManager.instance.interstitialAds.isEmpty());
    }

    private File write(String name, String json) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Ten-second limit; after it, the final assertion reports a timeout instead of the test
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Idling runs the callbacks posted to the main looper, where the request handlers
            // write their results.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the ad server in time", done.getAsBoolean());
    }
}
