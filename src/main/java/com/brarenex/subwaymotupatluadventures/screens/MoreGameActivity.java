/*
 * Shows a landscape screen whose web view loads a remote page listing more games, with the app's
 * own package name appended to the page address so the list can be chosen for this app.
 */
package com.brarenex.subwaymotupatluadventures.screens;

import android.app.ActivityGroup;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.brarenex.subwaymotupatluadventures.R;

public class MoreGameActivity extends ActivityGroup{
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.moregames);
        
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("http://www.games-portal.example/android/moregames/applist/"+getPackageName());
    }
}
