/*
 * Receives success or error from background work, plus a Context.
 */
package cn.talbetec.android.nanotasks;

import android.content.Context;

public interface Completion<T> {
    public void onSuccess(Context context, T result);

    public void onError(Context context, Exception e);
}
