package unnamed;

class CallbackForwarder implements TaskProgressListener {
    final TaskThreadPool dispatcher;

    CallbackForwarder(TaskThreadPool threadPool) {
        dispatcher = threadPool;
    }

    @Override
    public void onProgress(TaskWorker worker, int progress) {
        TaskThreadPool.onWorkerProgress(dispatcher, worker, progress);
    }
}
