/*
 * Bridges an Android AsyncTask to a TaskCallback. onStart runs in onPreExecute, onBackground runs
 * from doInBackground on the worker thread, and onFinish runs in onPostExecute; each is skipped
 * when no listener is set.
 */
package unnamed;

import android.os.AsyncTask;

public class CallbackAsyncTask extends AsyncTask<Void, Void, Object> {

    private TaskCallback listener;

    public CallbackAsyncTask(TaskCallback listener) {
        super();
        this.setListener(listener);
    }

    @Override
    protected Object doInBackground(Void... params) {
        return runBackground(params);
    }

    /**
     * Subclasses can override this to do work; the base version always returns null, so
     * onPostExecute receives null.
     */
    protected Object runBackground(Void... params) {
        if (this.listener != null) {
            this.listener.onBackground();

        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

}
