/*
 * Holds a cancel flag that cancel sets and that nothing here clears; subclasses poll isCancelled
 * to decide whether to stop.
 */
package unnamed;

public abstract class CancelableTask {
    private boolean cancelled;

    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
