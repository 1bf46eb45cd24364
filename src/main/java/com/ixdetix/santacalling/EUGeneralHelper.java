/*
 * Plain static fields with no synchronisation, read and overwritten directly by the screens, so a
 * value changed on one screen is what every later reader sees.
 */
package com.ixdetix.santacalling;

/**
 * Shared flags and values that the screens read and write: whether an app-open or interstitial
 * ad may show, the store link, and the ad unit ids.
 */
public class EUGeneralHelper {
    /**
     * The screens here set it to true when they are created, and PicCallActivity sets it again
     * when the call ends.
     */
    public static boolean is_show_open_ad = true;
    public static boolean is_show_interstitial_ad = true;

    public static String rate_url = "https://play.google.com/store/apps/details?id=";

    // Google's published test ad units.
    public static String ad_mob_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
    public static String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static String ad_mob_reward_ad_id = "ca-app-pub-3940256099942544/5224354917";
    public static String ad_mob_reward_interstitial_ad_id = "ca-app-pub-3940256099942544/5354046379";
}
