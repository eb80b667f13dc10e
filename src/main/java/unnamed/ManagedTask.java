/*
 * Wraps one named task for the thread pool, forwarding the work and lifecycle events to its
 * TaskManager and handing the result back to the main thread through the manager's handler.
 */
package unnamed;

import android.os.Message;

class ManagedTask extends AbstractTaskCallback {

	@Override
	public Object runTask(Object... args) {
		return manager.runTask(args);
	}

	@Override
	public void onTaskStart(String s) {
		super.onTaskStart(s);
		manager.onTaskStart(s);
	}

	@Override
	public void onTaskEnd(String s) {
		super.onTaskEnd(s);
		manager.onTaskEnd(s);
	}

	@Override
	public void onTaskError(String s) {
		super.onTaskError(s);
		manager.onTaskError(s);
	}

	@Override
	public void onResultReady(Object obj, TaskWorker taskWorker) {
		// Drops the worker from the running set under the manager's lock and renames it to its
		// hash so name lookups no longer find it, then posts code 2 for DispatchHandler.
		result = obj;
		synchronized (manager.runningTag) {
			manager.runningTasks.remove(taskWorker);
		}
		taskWorker.setName(String.valueOf(taskWorker.hashCode()));
		Message message = manager.handler.obtainMessage();
		message.what = 2;
		message.obj = this;
		message.sendToTarget();
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancel) {
		cancelable = cancel;
	}

	public Object getResult() {
		return result;
	}

	public String getName() {
		return name;
	}

	public Object[] getArgs() {
		return args;
	}

	ManagedTask(TaskManager taskManager) {
		super();
		cancelable = true;
		manager = taskManager;
	}

	private boolean cancelable;
	private Object result;
	String name;
	Object args[];
	boolean async;
	DelayedTask delayedTask;
	final TaskManager manager;
}
