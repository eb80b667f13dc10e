package unnamed;

/**
 * Task execution callback method for determining when results are ready
 * 
 *
 */
public interface TaskTarget {
	public abstract Object runTask(Object... obj);

	public abstract void onResultReady(Object obj, TaskWorker worker);

	public abstract void onTaskStart(String name);

	public abstract void onTaskEnd(String name);

	public abstract void onTaskError(String name);

}
