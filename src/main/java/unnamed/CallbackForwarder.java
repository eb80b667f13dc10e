/*
 * Passes each progress event from a task worker to the static TaskThreadPool.onWorkerProgress,
 * together with the pool captured at construction.
 */
package unnamed;

class CallbackForwarder implements TaskProgressListener {
    final TaskThreadPool pool;

    CallbackForwarder(TaskThreadPool threadPool) {
        pool = threadPool;
    }

    @Override
    public void onProgress(TaskWorker worker, int event) {
        TaskThreadPool.onWorkerProgress(pool, worker, event);
    }
}
