// Stand-in for Google Mobile Ads' LoadAdError (the ads SDK is not used here): the error every load
// of this stand-in reports, since no ad is served.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The failure every ad load reports here. */
    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad config: ads are not served in this build");
    }
}
