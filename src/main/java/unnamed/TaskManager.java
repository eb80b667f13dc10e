package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A task manager that runs named tasks on a shared thread pool, queueing them
 * when the pool is busy and dispatching results on the main thread
 *
 */
public abstract class TaskManager implements TaskCompletionListener {
	/**
	 * Message codes read by DispatchHandler: 1 delivers sendToHandler args to onResult, and 2
	 * delivers a finished ManagedTask.
	 */
	private final int typeWaiting = 1;
	private final int typePost = 2;
	private String waitingTag = "";
	private String postTag = "";
	private boolean queueWhenBusy = true;
	/**
	 * Guarded by waitingTag. Holds ManagedTasks in arrival order, and runNextPending takes from
	 * the front.
	 */
	private LinkedList pendingTasks;
	private int maxThreads;
	/**
	 * Workers currently executing. Its size, compared with maxThreads, decides whether a new task
	 * is queued.
	 */
	ConcurrentLinkedQueue runningTasks;
	String runningTag = "";

	/**
	 * Creates a task manager
	 */
	public TaskManager() {
		// no limit
		this(Integer.MAX_VALUE);
	}

	/**
	 * Creates a task manager with the given maximum number of threads (tasks)
	 * to run at once
	 */
	public TaskManager(int threads) {
		maxThreads = threads;
		// The lock strings are rebuilt here so each manager locks on its own objects rather than
		// on the interned literal shared by all instances.
		waitingTag = hashCode() + "WAITING";
		postTag = hashCode() + "_POST";
		runningTag = hashCode() + "_RUNNING";
		handler = new DispatchHandler(this, Looper.getMainLooper());
		runningTasks = new ConcurrentLinkedQueue();
		pendingTasks = new LinkedList();
		delayedTasks = new ConcurrentLinkedQueue();
		// The pool from getInstance() is shared, so onTaskAssigned must filter by this manager's
		// own pendingTasks.
		TaskThreadPool.getInstance().addListener(this);
	}

	/**
	 * Maximum number of tasks to run at once; only applied while no task is
	 * running
	 * 
	 */
	public synchronized void setMaxThreads(int max) {
		// Ignored for max <= 0 and while any task runs, so the limit never drops below the number
		// already running.
		if (max > 0 && runningTasks.size() == 0)
			maxThreads = max;
	}

	/**
	 * Sets whether to run the next available task in the queue. By default, if
	 * the thread pool is busy, tasks are queued and wait.
	 */
	public void setQueueWhenBusy(boolean queue) {
		queueWhenBusy = queue;
		// This also switches dispatching on the shared pool, which affects every manager using it.
		TaskThreadPool.getInstance().setDispatchEnabled(queue);
	}

	/**
	 * Verify whether the manager has a pending or running task with the given
	 * name
	 */
	public boolean hasTask(String name) {
		// Checks four places in turn: this manager's running workers, the pool by name, delayed
		// tasks, then the pending queue.
		return findRunningTask(name) != null || TaskThreadPool.getInstance().findTask(name) != null
				|| findDelayedTask(name) != null || isPending(name);
	}

	/**
	 * Determine whether the given task is still pending and not running
	 * currently
	 */
	public boolean isPending(String name) {
		// A null name matches nothing. Pending tasks always have a name, because executeInternal
		// generates one.
		synchronized (waitingTag) {
			if (name != null) {
				for (Iterator iterator = pendingTasks.iterator(); iterator.hasNext();) {
					ManagedTask managedTask = (ManagedTask) iterator.next();
					if ((managedTask.getName() != null) && (managedTask.getName().equals(name)))
						return true;
				}

				return false;
			} else {
				return false;
			}
		}
	}

	/**
	 * Starts executing the task defined in runTask and hands data to
	 * onTaskResult.<p>
	 * You must execute the task before managing it in queue or thread
	 */
	public String executeTask(String name, boolean asynchronously, Object... args) {
		return executeInternal(name, asynchronously, null, args);
	}

	/**
	 * Starts executing the task defined and hands result to onTaskResult. Same
	 * as executeTask with a second argument defining if the task is
	 * asynchronous
	 * 
	 * <p>
	 * You must execute the task before managing it in queue or thread
	 */
	public String execute(String name, Object... args) {
		return executeTask(name, true, args);
	}

	/**
	 * A simple task runner with no arguments
	 */
	public String startTask() {
		// A null name makes executeInternal generate one from the ManagedTask's hash code, and
		// that name is returned.
		return executeTask(null, true, new Object[0]);
	}

	private ManagedTask findPendingTask(String name) {
		synchronized (waitingTag) {
			for (Iterator iterator = pendingTasks.iterator(); iterator.hasNext();) {
				ManagedTask managedTask = (ManagedTask) iterator.next();
				if (managedTask.name.equals(name))
					return managedTask;
			}

			return null;
		}
	}

	/**
	 * Resumes a single pending task.<p>
	 * Always returns false
	 */
	public boolean resumePending(String name) {

		// The task is removed from pending and from the pool before being started again, so it is
		// not also picked up from there.
		synchronized (waitingTag) {
			ManagedTask managedTask = findPendingTask(name);
			pendingTasks.remove(managedTask);
			if (managedTask != null) {
				TaskThreadPool.getInstance().removeTask(managedTask.name);// the pool may hold it too
				if (managedTask.delayedTask == null) {
					// executeInternal may queue it again if maxThreads is still reached.
					executeInternal(managedTask.name, managedTask.async, managedTask.delayedTask, managedTask.args);
				} else {
					postDelayedTask(managedTask.delayedTask);
				}
			}
		}
		return false;
	}

	private void addDelayedTask(DelayedTask delayedTask) {
		synchronized (postTag) {
			delayedTasks.add(delayedTask);
		}
	}

	void removeDelayedTask(DelayedTask delayedTask) {
		synchronized (postTag) {
			delayedTasks.remove(delayedTask);
		}
	}

	private void cancelDelayedTasks() {
		synchronized (postTag) {
			// Each task is cancelled before the list is cleared, so runnables already posted to
			// the handler return early in run().
			Iterator iterator = delayedTasks.iterator();
			while (iterator.hasNext()) {
				DelayedTask delayedTask = (DelayedTask) iterator.next();
				delayedTask.cancel();
			}
			delayedTasks.clear();
		}
	}

	private DelayedTask findDelayedTask(String name) {
		DelayedTask delayedTask;
		synchronized (postTag) {
			Iterator iterator = delayedTasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				delayedTask = (DelayedTask) iterator.next();
				if (delayedTask.name.equals(name))
					return delayedTask;
			} while (true);
			return null;
		}
	}

	private void pauseDelayed() {
		synchronized (postTag) {
			Iterator iterator = delayedTasks.iterator();
			while (iterator.hasNext()) {
				DelayedTask delayedTask = (DelayedTask) iterator.next();
				delayedTask.pause();
			}
		}
	}

	private void resumeDelayed() {
		synchronized (postTag) {
			Iterator iterator = delayedTasks.iterator();
			while (iterator.hasNext()) {
				DelayedTask delayedTask = (DelayedTask) iterator.next();
				delayedTask.resume();
			}
		}
	}

	/**
	 * Runs a delayed task with the internal handler
	 */
	public void postDelayed(int delay, String name, Object... args) {
		// maxRetries stays 0, so after its one run retry() removes the task from delayedTasks.
		DelayedTask delayedTask = new DelayedTask(this, name, args);
		delayedTask.setDelay(delay);
		handler.postDelayed(delayedTask, delay);
		addDelayedTask(delayedTask);
	}

	/**
	 * Postes a delayed action using the internal handler.
	 *
	 */
	public void postDelayedArgs(int delay, Object... args) {
		postDelayed(delay, null, args);
	}

	public void postWithDelay(int delay) {
		postDelayed(delay, null, new Object[0]);
	}

	/**
	 * Starts running the task right away using the internal handler. If no name
	 * is given, a name is generated (you should save this name to remove tasks
	 * from the queue if you don't want to do a full purge with cancelAll())
	 */
	public String postRepeating(int delay, String name, Object... args) {
		// An empty name is replaced by the task's hash code and returned, so the caller can cancel
		// it later.
		DelayedTask delayedTask = new DelayedTask(this, args);
		if (TextUtils.isEmpty(name))
			name = String.valueOf(delayedTask.hashCode());
		delayedTask.setName(name);
		delayedTask.setDelay(delay);
		delayedTask.setMaxRetries(Integer.MAX_VALUE);// repeats until cancelled
		// The first run is posted with no delay. Later runs wait delay ms, since retry() reposts
		// with that delay.
		handler.postDelayed(delayedTask, 0L);
		addDelayedTask(delayedTask);
		return name;
	}

	public String postRepeatingArgs(int delay, Object... args) {
		return postRepeating(delay, null, args);
	}

	public String postRepeatingNoArgs(int delay) {
		return postRepeating(delay, null, new Object[0]);
	}

	/**
	 * Runs the task after the given delay and repeats it up to the given
	 * number of times with the same delay between attempts
	 */
	public String scheduleTask(int delay, int retries, String name, Object... args) {
		DelayedTask delayedTask = new DelayedTask(this, args);
		if (TextUtils.isEmpty(name))
			name = String.valueOf(delayedTask.hashCode());
		delayedTask.setName(name);
		delayedTask.setDelay(delay);
		// retries is the total number of runs: 3 gives three runs, and 0 or 1 gives one.
		delayedTask.setMaxRetries(retries);
		addDelayedTask(delayedTask);
		return postDelayedTask(delayedTask);
	}

	public String scheduleTaskArgs(int delay, int maxRetries, Object... args) {
		return scheduleTask(delay, maxRetries, null, args);
	}

	public String scheduleTaskNoArgs(int delay, int maxRetries) {
		return scheduleTask(delay, maxRetries, null, new Object[0]);
	}

	/**
	 * Run default action to be done with wrapper task
	 */
	public String postNamed(String name, Object... args) {
		// Delay 0 and retries 0 mean one run, as soon as the handler gets to it.
		return scheduleTask(0, 0, name, args);
	}

	public String postDefault() {
		return scheduleTask(0, 0, null, new Object[0]);
	}

	/**
	 * Post some object to the handler for processing
	 */
	public final void sendToHandler(Object... args) {
		// The args reach onResult on the main thread through DispatchHandler message 1.
		Message message = handler.obtainMessage();
		message.what = typeWaiting;
		message.obj = args;
		message.sendToTarget();
	}

	/**
	 * Stops all the given task threads running.
	 */
	public void cancelTasks(String... tasks) {
		// Each name stops both a running worker and a delayed task of that name. Pending entries
		// of that name are left in place.
		synchronized (runningTag) {
			String as[] = tasks;
			int length = as.length;
			for (int i = 0; i < length; i++) {
				String name = as[i];
				TaskWorker worker = findRunningTask(name);
				if (worker != null) {
					worker.cancelTask();
					runningTasks.remove(worker);
				}
				DelayedTask delayedTask = findDelayedTask(name);
				if (delayedTask != null) {
					delayedTask.cancel();
					removeDelayedTask(delayedTask);
				}
			}

			return;
		}
	}

	/**
	 * Pending tasks are kept; clearPending removes them. Workers are dropped from runningTasks
	 * before they finish.
	 */
	public void cancelAll() {
		synchronized (runningTag) {
			Iterator iterator = runningTasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				TaskWorker worker = (TaskWorker) iterator.next();
				worker.cancelTask();
			} while (true);
			runningTasks.clear();
		}
		cancelDelayedTasks();
	}

	/**
	 * The flag is set on each cancelled ManagedTask. With false, DispatchHandler skips
	 * onTaskResult if the worker still reports a result.
	 */
	public void cancelAllWithFlag(boolean cancelable) {
		synchronized (runningTag) {
			Iterator iterator = runningTasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				TaskWorker worker = (TaskWorker) iterator.next();
				worker.cancelTask();
				TaskTarget callback = worker.getTask();
				if (callback instanceof ManagedTask)
					((ManagedTask) callback).setCancelable(cancelable);
			} while (true);
			runningTasks.clear();
		}
		cancelDelayedTasks();
	}

	public void cancelTask(boolean cancelable, String name) {
		synchronized (runningTag) {
			TaskWorker worker = findRunningTask(name);
			if (worker != null) {
				worker.cancelTask();
				runningTasks.remove(worker);
				TaskTarget callback = worker.getTask();
				if (callback instanceof ManagedTask)
					((ManagedTask) callback).setCancelable(cancelable);
			}
		}
		DelayedTask delayedTask = findDelayedTask(name);
		if (delayedTask != null)
			delayedTask.cancel();
		removeDelayedTask(delayedTask);
	}

	public void removePending(String name) {
		synchronized (waitingTag) {
			Iterator iterator = pendingTasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				ManagedTask managedTask = (ManagedTask) iterator.next();
				if (managedTask.name.equals(name)) {
					TaskThreadPool.getInstance().removeTask(managedTask.getName());
					// Breaking right after the remove keeps the iterator from being used on the
					// changed list. Only the first match is removed.
					pendingTasks.remove(managedTask);
					break;
				}
			} while (true);
		}
	}

	/**
	 * Each pending name is also removed from the pool before the local list is cleared.
	 */
	public void clearPending() {
		synchronized (waitingTag) {
			Iterator iterator = pendingTasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				ManagedTask managedTask = (ManagedTask) iterator.next();
				TaskThreadPool.getInstance().removeTask(managedTask.getName());
			} while (true);
			pendingTasks.clear();
		}
	}

	/**
	 * Pauses the given task threads. Must pass one or more tasks to pause
	 */
	public void pauseTasks(String... pause) {
		// Delayed tasks with a matching name are paused, so retry() stops reposting them until
		// resumed.
		String as[] = pause;
		int length = as.length;
		for (int i = 0; i < length; i++) {
			String name = as[i];
			TaskWorker worker = findRunningTask(name);
			if (worker != null)
				worker.notifyTaskStart();
			DelayedTask delayedTask = findDelayedTask(name);
			if (delayedTask != null)
				delayedTask.pause();
		}

	}

	public void pauseAll() {
		synchronized (runningTag) {
			Iterator iterator = runningTasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				TaskWorker worker = (TaskWorker) iterator.next();
				worker.notifyTaskStart();
			} while (true);
		}
		pauseDelayed();
	}

	public void resumeTasks(String... tasks) {
		String as[] = tasks;
		int length = as.length;
		for (int i = 0; i < length; i++) {
			String name = as[i];
			TaskWorker worker = findRunningTask(name);
			if (worker != null)
				worker.notifyTaskEnd();
			DelayedTask delayedTask = findDelayedTask(name);
			if (delayedTask != null && delayedTask.paused)
				delayedTask.resume();
		}

	}

	public void resumeAll() {
		synchronized (runningTag) {
			Iterator iterator = runningTasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				TaskWorker worker = (TaskWorker) iterator.next();
				worker.notifyTaskEnd();
			} while (true);
		}
		resumeDelayed();
	}

	/**
	 * Called before each task is submitted
	 */
	public void onStart() {
	}

	public abstract Object runTask(Object... args);

	public void onTaskStart(String name) {
	}

	public void onTaskEnd(String name) {
	}

	public void onTaskError(String name) {
	}

	public void onTaskQueued(String name, Object... args) {
	}

	public void onTaskDequeued(String name, Object... args) {
	}

	public void onQueueEmpty() {
	}

	/**
	 * Receives the objects posted with sendToHandler on the main thread
	 */
	public void onResult(Object... args) {
	}

	public void onTaskResult(String name, Object result) {
	}

	public boolean hasPendingEntry(String name) {
		return isPending(name);
	}

	/**
	 * Moves a pending task that the thread pool picked up into the running
	 * tasks
	 */
	@Override
	public void onTaskAssigned(TaskWorker taskWorker) {
		synchronized (waitingTag) {
			TaskTarget callback = taskWorker.getTask();
			// Only workers whose task is one of this manager's pending ManagedTasks are moved,
			// since every manager on the pool receives this call.
			if (callback != null && pendingTasks.indexOf(callback) != -1) {
				runningTasks.add(taskWorker);
				pendingTasks.remove(callback);
			}
		}
	}

	/**
	 * Name of the current thread
	 */
	public String getThreadName() {
		return Thread.currentThread().getName();
	}

	/**
	 * Runs the work of a delayed task on the thread pool
	 */
	String executeWithCallback(String name, DelayedTask delayedTask, Object... args) {
		return executeInternal(name, true, delayedTask, args);
	}

	/**
	 * Run the task on the thread pool
	 */
	private String executeInternal(String name, boolean asynchronously, DelayedTask delayedTask, Object... args) {
		// onStart runs for every submission, whether it starts, queues or is dropped.
		onStart();
		ManagedTask managedTask = new ManagedTask(this);
		if (name == null)
			name = String.valueOf(managedTask.hashCode());
		managedTask.delayedTask = delayedTask;
		managedTask.async = asynchronously;
		managedTask.name = name;
		managedTask.args = args;
		// The size check against maxThreads and the add happen under waitingTag, so concurrent
		// submissions take turns.
		synchronized (waitingTag) {
			try {
				if (runningTasks.size() < maxThreads) {
					if (!asynchronously) {

						// A synchronous submission is silently skipped if a task of that name is
						// running here or held by the pool. The name is still returned.
						if (findRunningTask(name) == null && TaskThreadPool.getInstance().findTask(name) == null) {
							// A null worker means the pool could not start the task now. It is
							// queued and later picked up through onTaskAssigned or runNextPending.
							TaskWorker worker = TaskThreadPool.getInstance().execute(name, managedTask, args);
							if (worker != null) {
								worker.setName(name);
								runningTasks.add(worker);
							} else {
								pendingTasks.add(managedTask);
								onTaskQueued(name, args);
							}
						}
					} else {
						TaskWorker worker = TaskThreadPool.getInstance().execute(name, managedTask, args);
						if (worker != null) {
							worker.setName(name);
							runningTasks.add(worker);
						} else {
							pendingTasks.add(managedTask);
							onTaskQueued(name, args);
						}
					}
				} else {
					// if max is reached, add them to the queue
					if (queueWhenBusy) {
						managedTask.args = args;
						pendingTasks.add(managedTask);
					}
					// onTaskQueued fires even when queueWhenBusy is off and the task is not kept.
					onTaskQueued(name, args);
				}
			} catch (Exception e) {
				// Exceptions are printed and swallowed, and the name is returned either way.
				e.printStackTrace();
			}
		}
		return name;
	}

	private TaskWorker findRunningTask(String name) {
		TaskWorker taskWorker;
		// Locks runningTasks itself, not runningTag. ConcurrentLinkedQueue iteration does not
		// throw when the queue changes concurrently.
		synchronized (runningTasks) {
			for (Iterator iterator = runningTasks.iterator(); iterator.hasNext();) {
				taskWorker = (TaskWorker) iterator.next();
				if ((taskWorker.getName() != null) && (taskWorker.getName().equals(name)))
					return taskWorker;
			}

			return null;
		}
	}

	private String postDelayedTask(DelayedTask delayedTask) {
		// Returns the name, so schedule callers receive the generated one.
		handler.postDelayed(delayedTask, delayedTask.delay);
		return delayedTask.name;
	}

	/**
	 * Called on the main thread after each finished task. The oldest pending task is dropped from
	 * the pool so it is not started twice, then restarted or reposted.
	 */
	final void runNextPending() {
		synchronized (waitingTag) {
			// Nothing is dequeued while queueWhenBusy is off. onQueueEmpty still fires whenever
			// the queue is empty, even if nothing was taken.
			if (pendingTasks.size() > 0 && queueWhenBusy) {
				ManagedTask managedTask = (ManagedTask) pendingTasks.remove(0);
				TaskThreadPool.getInstance().removeTask(managedTask.name);// the pool may hold it too
				if (managedTask.delayedTask == null)
					executeInternal(managedTask.name, managedTask.async, managedTask.delayedTask, managedTask.args);
				else
					postDelayedTask(managedTask.delayedTask);
				onTaskDequeued(managedTask.name, managedTask.args);
			}
			if (pendingTasks.size() == 0)
				onQueueEmpty();
		}
	}

	Handler handler;
	private ConcurrentLinkedQueue delayedTasks;
}
