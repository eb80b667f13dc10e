package unnamed;

/**
 * Dispatcher执行任务的各阶段回调
 */
public interface TaskListener {

    void onPreExecute();

    Object doInBackground(Object... params);

    void onCancel(String tag);

    void onPostExecute(String tag, Object object);

}
