// Stand-in for the Google Mobile Ads SDK: the reward that a rewarded ad grants. The app reads
// none of its details.
package com.google.android.gms.ads.rewarded;

/**
 * Lacks the SDK's getAmount and getType.
 */
public interface RewardItem {
}
