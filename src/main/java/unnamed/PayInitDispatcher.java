/*
 * Shares one dispatcher backed by an InitTask and lets callers register listeners that are told
 * once when a non-null init result is dispatched.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PayInitDispatcher extends Dispatcher {
    /**
     * Held weakly, so once no caller keeps a strong reference the dispatcher can be collected, and
     * getInstance then builds a new one with an empty listener list.
     */
    private static WeakReference instance = null;

    private ArrayList listeners = new ArrayList();

    private PayInitDispatcher(TaskListener taskListener) {
        super(taskListener);
    }

    public static PayInitDispatcher getInstance() {
        if (instance != null) {
            PayInitDispatcher dispatcher = (PayInitDispatcher) instance.get();
            if (dispatcher != null) {
                return dispatcher;
            }
        }
        PayInitDispatcher dispatcher = new PayInitDispatcher(new InitTask());
        PayInitDispatcher.instance = new WeakReference(dispatcher);
        return dispatcher;
    }

    @Override
    public void dispatch(String tag, Object result) {
        // 通知并移除所有已注册的监听
        if (result != null && shouldNotify && listeners.size() > 0) {
            // Walking from the end lets remove(i) run inside the loop without skipping entries,
            // and each listener is removed right after its onFinished call, so it is not notified
            // twice.
            for (int i = this.listeners.size() - 1; i >= 0; i--) {
                ((Listener) listeners.get(i)).onFinished();
                this.listeners.remove(i);
            }
        }
        super.dispatch(tag, result);
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public boolean removeListener(Listener listener) {
        return this.listeners.remove(listener);
    }
}
