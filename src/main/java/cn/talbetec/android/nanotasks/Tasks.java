package cn.talbetec.android.nanotasks;

import android.content.Context;

/**
 * Runs work off the main thread and hands its result or exception, with the context, to the
 * completion on the main thread.
 */
public class Tasks {

    public static <T> void executeInBackground(final Context context, BackgroundWork<T> work,
                                               final Completion<T> completion) {
        new AbstractTask<T>(work) {
            @Override
            protected void onSuccess(T result) {
                completion.onSuccess(context, result);
            }

            @Override
            protected void onError(Exception e) {
                completion.onError(context, e);
            }
        }.execute();
    }
}
