/*
 * Delivers worker messages to the manager on the main looper: code 1 carries an argument array,
 * code 2 a finished ManagedTask.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DispatchHandler extends Handler {

	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1)
			manager.onResult((Object[]) message.obj);
		else if (message.what == 2) {
			ManagedTask managedTask = (ManagedTask) message.obj;
			// A cancel can clear this flag to suppress delivery; retry reschedules delayed work
			// before the next pending task starts.
			if (managedTask.isCancelable())
				manager.onTaskResult(managedTask.getName(), managedTask.getResult());
			if (managedTask.delayedTask != null)
				managedTask.delayedTask.retry();
			manager.runNextPending();
		}
	}

	public DispatchHandler(TaskManager taskManager, Looper mainLooper) {
		super(mainLooper);
		manager = taskManager;
	}

	final TaskManager manager;
}
