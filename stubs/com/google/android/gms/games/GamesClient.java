// Stand-in for Google Play games' GamesClient (Google Play services). There is no account or
// network here: connect() answers on the next turn of the main loop with the account's sign-in
// result (success unless a test set another), and the account's unlocked achievements and last
// submitted scores are kept in memory for the whole process, where tests read them. The screens
// it hands out are intents that nothing here answers.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GamesClient implements GooglePlayServicesClient {

	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	// The account, shared by every client as the games server would be.
	private static int sSignInResult = ConnectionResult.SUCCESS;
	private static final Set<String> sUnlocked = new HashSet<String>();
	private static final Map<String, Long> sScores = new HashMap<String, Long>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private boolean mConnected = false;

	private GamesClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public static final class Builder {
		private final ConnectionCallbacks mCallbacks;
		private final OnConnectionFailedListener mFailedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			mCallbacks = callbacks;
			mFailedListener = failedListener;
		}

		public GamesClient create() {
			return new GamesClient(mCallbacks, mFailedListener);
		}
	}

	@Override
	public void connect() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sSignInResult == ConnectionResult.SUCCESS) {
					mConnected = true;
					mCallbacks.onConnected(null);
				} else {
					mFailedListener.onConnectionFailed(new ConnectionResult(sSignInResult));
				}
			}
		});
	}

	@Override
	public void disconnect() {
		mConnected = false;
	}

	@Override
	public boolean isConnected() {
		return mConnected;
	}

	public void unlockAchievement(String achievementId) {
		checkConnected();
		sUnlocked.add(achievementId);
	}

	public void submitScore(String leaderboardId, long score) {
		checkConnected();
		sScores.put(leaderboardId, score);
	}

	public Intent getAchievementsIntent() {
		checkConnected();
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	public Intent getAllLeaderboardsIntent() {
		checkConnected();
		return new Intent(ACTION_SHOW_LEADERBOARDS);
	}

	private void checkConnected() {
		if (!mConnected)
			throw new IllegalStateException("GamesClient is not connected yet.");
	}

	// For tests: the account's state.

	/** Later sign-ins answer with this ConnectionResult code (SUCCESS signs in). */
	public static void setSignInResult(int errorCode) {
		sSignInResult = errorCode;
	}

	public static Set<String> getUnlockedAchievements() {
		return Collections.unmodifiableSet(sUnlocked);
	}

	/** The last score submitted to each leaderboard. */
	public static Map<String, Long> getSubmittedScores() {
		return Collections.unmodifiableMap(sScores);
	}

	/** Forgets unlocked achievements and scores, and lets sign-ins succeed again. */
	public static void resetAccount() {
		sSignInResult = ConnectionResult.SUCCESS;
		sUnlocked.clear();
		sScores.clear();
	}
}
