package com.brarenex.subwaymotupatluadventures;

import android.os.AsyncTask;

/**
 * Runs each callback's workToDo off the main thread, then its onComplete back on the main thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {

	private IAsyncCallback[] callbacks;

	@Override
	protected Boolean doInBackground(IAsyncCallback... params) {
		callbacks = params;
		for (int i = 0; i < params.length; i++) {
			params[i].workToDo();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		for (int i = 0; i < callbacks.length; i++) {
			callbacks[i].onComplete();
		}
	}

}
