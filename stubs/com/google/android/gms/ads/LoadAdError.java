// Stand-in for the Google Mobile Ads SDK, which is not served here: it serves no ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The failure every load reports here. */
    public static LoadAdError noFill() {
        return new LoadAdError();
    }

    private LoadAdError() {
        // Code 3 appears only in the message text, because this stub has no getCode, unlike the
        // SDK's LoadAdError.
        super("No fill (code " + AdRequest.ERROR_CODE_NO_FILL + ").");
    }
}
