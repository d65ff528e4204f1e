package com.brarenex.googleplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.brarenex.subwaymotupatluadventures.R;

/**
 * One activity's link to Google Play games: sign-in, the achievements and leaderboards screens,
 * unlocking achievements and submitting scores. The activity calls onStart and onStop. Calls that
 * need the player signed in do nothing while signed out.
 */
public class AVGoogleGameService implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	private static final String TAG = "AVGoogleGameService";
	// Request code for the games screens, whose results are not used.
	private static final int RC_UNUSED = 5001;

	private final Activity activity;
	private final GamesClient gamesClient;
	private boolean connecting = false;
	/**
	 * Only a sign-in the player asked for reports its failure on screen.
	 */
	private boolean userInitiated = false;

	public AVGoogleGameService(Activity activity) {
		this.activity = activity;
		gamesClient = new GamesClient.Builder(activity, this, this).create();
	}

	/**
	 * Signs in quietly as the activity starts, so that a screen opened later is signed in too.
	 */
	public void onStart() {
		connect(false);
	}

	public void onStop() {
		connecting = false;
		gamesClient.disconnect();
	}

	public boolean isSignedIn() {
		return gamesClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		connect(true);
	}

	private void connect(boolean byUser) {
		if (gamesClient.isConnected())
			return;
		userInitiated |= byUser;
		if (!connecting) {
			connecting = true;
			gamesClient.connect();
		}
	}

	public void ShowAchievements() {
		if (isSignedIn())
			startScreen(gamesClient.getAchievementsIntent());
	}

	public void ShowLeaderboards() {
		if (isSignedIn())
			startScreen(gamesClient.getAllLeaderboardsIntent());
	}

	private void startScreen(Intent intent) {
		try {
			activity.startActivityForResult(intent, RC_UNUSED);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no games screen for " + intent.getAction());
		}
	}

	public void UnlockAchievement(String id) {
		if (isSignedIn())
			gamesClient.unlockAchievement(id);
	}

	/**
	 * Scores are whole numbers: a pack's total time in milliseconds, or a count of stars.
	 */
	public void UpdateLeaderboard(String id, float score) {
		if (isSignedIn())
			gamesClient.submitScore(id, (long) score);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		connecting = false;
		userInitiated = false;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		connecting = false;
		Log.w(TAG, "sign-in failed: " + result.getErrorCode());
		if (!userInitiated)
			return;
		userInitiated = false;
		final int message;
		switch (result.getErrorCode()) {
		case ConnectionResult.LICENSE_CHECK_FAILED:
			message = R.string.gamehelper_license_failed;
			break;
		case ConnectionResult.DEVELOPER_ERROR:
			message = R.string.gamehelper_app_misconfigured;
			break;
		case ConnectionResult.SIGN_IN_REQUIRED:
		case ConnectionResult.NETWORK_ERROR:
			message = R.string.gamehelper_sign_in_failed;
			break;
		default:
			message = R.string.gamehelper_unknown_error;
		}
		if (!activity.isFinishing())
			new AlertDialog.Builder(activity).setMessage(activity.getString(message))
					.setNeutralButton(android.R.string.ok, null).show();
	}
}
