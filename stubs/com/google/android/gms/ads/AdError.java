// Stand-in for the Google Mobile Ads SDK, which is not served here: it serves no ad.
package com.google.android.gms.ads;

/**
 * This stub holds only a message, while the SDK's AdError also carries a code and a domain.
 */
public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
