package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AccountManager2 extends Dispatcher {
    private static WeakReference instance = null;

    private ArrayList listeners = new ArrayList();

    private AccountManager2(TaskListener taskListener) {
        super(taskListener);
    }

    public static AccountManager2 getInstance() {
        if (instance != null) {
            AccountManager2 mAccountManager = (AccountManager2) instance.get();
            if (mAccountManager != null) {
                return mAccountManager;
            }
        }
        AccountManager2 mAccountManager = new AccountManager2(new InitTask());
        AccountManager2.instance = new WeakReference(mAccountManager);
        return mAccountManager;
    }

    @Override
    public void dispatch(String tag, Object result) {
        // 通知并移除所有已注册的监听
        if (result != null && shouldNotify && listeners.size() > 0) {
            for (int i = this.listeners.size() - 1; i >= 0; i += -1) {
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
