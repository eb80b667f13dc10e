package unnamed;

/**
 * A Runnable posted on the manager's main-thread handler. Each run submits the work again under
 * the same name and args.
 */
class DelayedTask implements Runnable {
	public DelayedTask(TaskManager taskManager, Object... args) {
		manager = taskManager;
		this.args = args;
	}

	public DelayedTask(TaskManager taskManager, String name, Object... args) {
		manager = taskManager;
		this.name = name;
		this.args = args;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	/**
	 * How many times to retry before dropping the task
	 */
	public void setMaxRetries(int max) {
		maxRetries = max;
	}

	/**
	 * Don't let the runner run this task anymore
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Process the task with the manager <p/>
	 */
	public void run() {
		if (cancelled)
			return;
		manager.executeWithCallback(name, this, args);
	}

	/**
	 * Try task again after set timeout
	 */
	public void retry() {
		// A paused task is not reposted and stays in the manager's delayed list. resume() calls
		// retry() to restart it.
		if (paused || cancelled)
			return;
		// retryCount counts runs after the first, so maxRetries is the total number of runs. With
		// 3, the task reposts at counts 1 and 2, giving three runs. With 0 or 1 it runs once and
		// is removed.
		retryCount++;
		if (retryCount < maxRetries && !cancelled)
			manager.handler.postDelayed(this, delay);
		else
			manager.removeDelayedTask(this);
	}

	/**
	 * Stop the task from executing right now
	 */
	public void pause() {
		if (!paused)
			paused = true;
	}

	/**
	 * Allow task to be executed
	 */
	public void resume() {
		if (paused) {
			paused = false;
			retry();
		}
	}

	String name;
	private boolean cancelled;
	int delay;
	boolean paused;
	private Object args[];
	private int maxRetries;
	private int retryCount;
	final TaskManager manager;
}
