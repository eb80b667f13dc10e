package unnamed;

/**
 * Interface for reporting Task Progress
 * 
 *
 */
public interface TaskProgressListener {
	public abstract void onProgress(TaskWorker taskWorker, int progress);
}
