// Stand-in for Google Mobile Ads' MobileAds (the ads SDK is not used here): initialize only logs;
// no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize: ads stand-in, no ad is served");
    }
}
