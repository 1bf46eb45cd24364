/*
 * Shows the quotes string array in a ListView and hands the tapped quote to the card editor
 * through static AppHelper fields. It either returns to the editor that started it or starts a new
 * one. Which route it takes is fixed in onCreate from AppHelper.isGreeting.
 */
package com.ixdetix.santacalling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetix.santacalling.appads.AdNetworkClass;

/**
 * Christmas quotes. A tapped quote goes into AppHelper.stickertext: opened from the card editor
 * (AppHelper.isGreeting), the list closes and the editor adds it; opened from the hub, it opens
 * the card editor, which places it on start.
 */
public class QuotesListActivity extends AppCompatActivity {

    ListView lv_quotes;
    String[] quotes;
    /**
     * Copy of AppHelper.isGreeting taken in onCreate, which then resets the static flag.
     */
    boolean isFromEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_list);
        EUGeneralHelper.is_show_open_ad = true;
        // The editor sets the flag each time it opens this list. It is read once, so a list opened
        // later from the hub opens the editor; no quote is chosen yet, so back adds nothing.
        isFromEditor = AppHelper.isGreeting;
        AppHelper.isGreeting = false;
        // Cleared on every open, so an earlier quote does not reach the editor when nothing is
        // tapped.
        AppHelper.stickertext = "";
        findID();
    }

    private void findID() {
        quotes = getResources().getStringArray(R.array.quotes);
        lv_quotes = findViewById(R.id.lv_quotes);
        // Item positions in this adapter match indexes into quotes, which the click handler relies
        // on.
        lv_quotes.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, quotes));
        lv_quotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AppHelper.stickertext = quotes[position];
                if (isFromEditor) {
                    // RESULT_OK tells the editor a quote is waiting in stickertext; the list then
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // This list is not finished and stays beneath the new editor, so back from the
                    // editor returns here.
                    GreetingCardScreen();
                }
            }
        });
    }

    /* Banner Ads */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout adContainerView = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, adContainerView);
    }

    private void GreetingCardScreen() {
        Intent intent = new Intent(this, GreetingsCardActivity.class);
        startActivity(intent);
    }
}
