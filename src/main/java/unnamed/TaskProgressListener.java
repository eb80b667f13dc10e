package unnamed;

/**
 * Interface for reporting a worker's events (task done, worker exit)
 * 
 *
 */
public interface TaskProgressListener {
	/**
	 * event is an int code chosen by the worker. This interface defines no values for it.
	 */
	public abstract void onProgress(TaskWorker taskWorker, int event);
}
