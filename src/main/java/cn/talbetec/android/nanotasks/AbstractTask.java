/*
 * Runs a BackgroundWork on an AsyncTask worker thread and catches any exception there instead of
 * letting it escape. Back on the main thread, it passes the result to onSuccess, or logs the
 * exception and passes it to onError. A cancelled task delivers neither.
 */
package cn.talbetec.android.nanotasks;

import android.os.AsyncTask;
import android.util.Log;

abstract class AbstractTask<T> extends AsyncTask<Void,Void,T> {
	private BackgroundWork<T> backgroundWork;
	private Exception exception;

	AbstractTask(BackgroundWork<T> backgroundWork) {
		this.backgroundWork=backgroundWork;
	}

	@Override
	final protected T doInBackground(Void... args) {
		T result=null;

		try {
			result=backgroundWork.doInBackground();
		}
		catch (Exception e) {
			exception = e;
		}

		return(result);
	}

	@Override
	final protected void onPostExecute(T result) {
		if (!isCancelled()) {
			if (exception == null) {
				onSuccess(result);
			}
			else {
				Log.w(getClass().getSimpleName(), exception);

				onError(exception);
			}
		}
	}

	protected abstract void onSuccess(T result);
	protected abstract void onError(Exception e);
}
