/*
 * Work to run off the main thread, returning a result or throwing.
 */
package cn.talbetec.android.nanotasks;

public interface BackgroundWork<T> {
    public T doInBackground() throws Exception;
}
