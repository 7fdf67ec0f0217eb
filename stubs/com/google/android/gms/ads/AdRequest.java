package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' request: it carries nothing.
 */
public class AdRequest {

    /** Error code for a request that found no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
