/*
 * Holds the fixed texts of the reward-ad dialog: one shared header and one message for each
 * feature that is unlocked by watching a rewarded video to its end.
 */
package com.ixdetix.santacalling;

public class AppConstants {

    //Reward Dialog Box
    public static String reward_ad_dialog_header = "Reward Ad";

    /**
     * The fields are static but not final, so any code can reassign them at run time; each message
     * uses a newline to split the request from what follows the ad.
     */
    public static String add_record_voice_reward_ad_dialog_message = "To record your own voice you have to watch Reward Video Ad till the end.\nYou can Record voice after finishing ad!.";

    public static String call_bg_reward_ad_dialog_message = "To set this Background you have to watch Reward Video Ad till the end.\nBackground will be set successfully after finishing ad!.";

    public static String call_buttons_reward_ad_dialog_message = "To set this Call buttons theme you have to watch Reward Video Ad till the end.\nTheme will be set successfully after finishing ad!.";

    public static String call_profile_pic_reward_ad_dialog_message = "To set this Profile Picture you have to watch Reward Video Ad till the end.\nProfile Picture will be set successfully after finishing ad!.";

}
