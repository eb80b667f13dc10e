package unnamed;

public class InvocationRecord {
    public Object[] args;
    public TaskCallback2 target;
    public String tag;
    final TaskThreadPool owner;

    public InvocationRecord(TaskThreadPool threadPool, TaskCallback2 callback, Object[] values) {
        this.owner = threadPool;
        this.target = callback;
        this.args = values;
    }
}
