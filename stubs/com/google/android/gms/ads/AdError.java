// Stand-in for the Google Mobile Ads SDK: an ad error. The app reads none of its details.
package com.google.android.gms.ads;

/**
 * Has no getCode, getMessage or getDomain, which the SDK's error has.
 */
public class AdError {
}
