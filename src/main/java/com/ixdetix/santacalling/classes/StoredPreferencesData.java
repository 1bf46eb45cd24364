/*
 * Reads and writes the app's call settings as key/value pairs in the default SharedPreferences of
 * the given context, through static methods. Each setting has a key constant, a getter that
 * returns a fixed default while the key has never been written, and a setter that commits the new
 * value before returning, so a getter called right after a setter sees the new value. Six settings
 * are ints and three are strings. A key must always be written with the same type it is read with,
 * or getInt/getString throw ClassCastException.
 */
package com.ixdetix.santacalling.classes;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class StoredPreferencesData {
    public static final String PREF_NAME = "SantaCalling";
    /**
     * These string values are what is actually saved on the device; changing one makes earlier
     * saved settings unreachable, so the getter falls back to its default.
     */
    public static final String CAllSCREENBG = "CallScreenBg" ;
    public static final String CAllBUTTON = "CallButton";
    public static final String PROFILEPIC = "ProfilePic";
    public static final String RINGTONE = "Ringtone";
    public static final String VOICEAUDIO = "VoiceAudio";
    public static final String QUOTES = "Quotes";
    public static final String CALLNAME = "CallingName";
    public static final String CALLNUMBER = "CallingNumber";
    public static final String CALLTIMER = "CallingTimer";


    /**
     * Returns 0 until SetCallScreenBg has stored a value; every int getter below has the same 0
     * default, so a stored 0 cannot be told apart from nothing stored.
     */
    public static int GetCallScreenBg(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(CAllSCREENBG,0);
    }

    public static void SetCallScreenBg(Context context, int bgCallScreen){
        // commit() writes the change to disk synchronously on the calling thread before returning;
        // every setter in this class follows the same edit, put, commit steps.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(CAllSCREENBG, bgCallScreen);
        editor.commit();
    }

    public static int GetCallButton(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(CAllBUTTON,0);
    }

    public static void SetCallButton(Context context, int Btn){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(CAllBUTTON, Btn);
        editor.commit();
    }

    public static int GetProPic(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PROFILEPIC,0);
    }

    public static void SetProPic(Context context, int proImage){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(PROFILEPIC, proImage);
        editor.commit();
    }

    public static int GetSong(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(RINGTONE,0);
    }

    public static void SetSong(Context context, int ringTone){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(RINGTONE, ringTone);
        editor.commit();
    }

    public static int GetAudioVoice(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(VOICEAUDIO,0);
    }

    public static void SetAudioVoice(Context context, int audioVoice){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(VOICEAUDIO, audioVoice);
        editor.commit();
    }

    public static int GetQuotes(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(QUOTES,0);
    }

    public static void SetQuotes(Context context, int quotes){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(QUOTES, quotes);
        editor.commit();
    }

    public static String GetCallName(Context context){
        // Falls back to "Santa Claus" when no name has been saved; passing null to SetCallName
        // removes the key, so this default returns.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CALLNAME,"Santa Claus");
    }

    public static void SetCallName(Context context, String callerName){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CALLNAME, callerName);
        editor.commit();
    }

    public static String GetCallNumber(Context context){
        // The number is kept as free text with default "999999", so any string the caller passes,
        // digits or not, is stored as is.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CALLNUMBER,"999999");
    }

    public static void SetCallNumber(Context context, String number){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CALLNUMBER, number);
        editor.commit();
    }

    public static String GetCallTimer(Context context){
        // The timer is stored as text with default "0"; a caller needing a number must parse it,
        // e.g. "30" becomes 30, and a non-numeric string would fail that parse.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CALLTIMER,"0");
    }

    public static void SetCallTimer(Context context, String timer){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CALLTIMER, timer);
        editor.commit();
    }

}
