package unnamed;

/**
 * Callback class stub for managing when tasks start and stop
 * 
 *
 */
public abstract class AbstractTaskCallback implements TaskTarget {
	public abstract Object runTask(Object... obj);

	/**
	 * Lifecycle hooks default to no-ops so subclasses override only the ones they need.
	 */
	public void onTaskStart(String name) {
	}

	public void onTaskEnd(String name) {
	}

	public void onTaskError(String name) {
	}

	public AbstractTaskCallback() {
	}

	public void onResultReady(Object obj, TaskWorker taskWorker) {
	}
}
