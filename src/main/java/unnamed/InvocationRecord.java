/*
 * Holds one pending call for a task pool: the target to invoke, its arguments and the owning pool.
 * The tag is not set by the constructor.
 */
package unnamed;

public class InvocationRecord {
    public Object[] args;
    public TaskTarget target;
    public String tag;
    final TaskThreadPool owner;

    public InvocationRecord(TaskThreadPool threadPool, TaskTarget callback, Object[] values) {
        this.owner = threadPool;
        this.target = callback;
        this.args = values;
    }
}
