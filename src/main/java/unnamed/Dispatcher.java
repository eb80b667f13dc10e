package unnamed;

/**
 * 在线程池上执行TaskListener：onPreExecute在调用线程，doInBackground在工作者线程，
 * 结果经dispatch在主线程交给onPostExecute
 */
public class Dispatcher extends TaskManager {
    private final TaskListener taskListener;

    protected boolean shouldNotify;

    public Dispatcher(TaskListener taskListener) {
        super();
        this.taskListener = taskListener;
    }

    /**
     * 该事件是否正在执行或等待执行
     */
    public boolean hasEvent(String tag) {
        return hasTask(tag);
    }

    /**
     * 执行事件，notify决定结果是否通知已注册的监听
     */
    public void dispatchEvent(String tag, boolean notify) {
        shouldNotify = notify;
        taskListener.onPreExecute();
        execute(tag);
    }

    @Override
    public Object runTask(Object... args) {
        return taskListener.doInBackground(args);
    }

    @Override
    public void onTaskResult(String tag, Object result) {
        dispatch(tag, result);
    }

    @Override
    public void onTaskError(String tag) {
        taskListener.onCancel(tag);
    }

    public void dispatch(String tag, Object result) {
        taskListener.onPostExecute(tag, result);
    }
}
