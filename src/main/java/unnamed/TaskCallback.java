/*
 * Three hooks that CallbackAsyncTask calls in order: onStart before, onBackground on the worker
 * thread, onFinish after.
 */
package unnamed;

public interface TaskCallback {

    void onStart();

    void onBackground();

    void onFinish();

}
