package unnamed;

/**
 * 线程池把等待中的任务分配给工作者线程时通知
 */
public interface TaskCompletionListener {
	public abstract void onTaskAssigned(TaskWorker taskWorker);
}
