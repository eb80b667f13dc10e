/*
 * Runs as one thread that loops until its state is 2. With no task it marks itself idle (0) and
 * waits on its own monitor. With a task it runs it, gives the result to the task's onResultReady,
 * records lastRunTime and reports EVENT_TASK_DONE to its listener. assignTask wakes it by setting
 * the task and, under the same monitor, state 1; stopWorker sets state 2 and notifies. After the
 * loop it reports EVENT_WORKER_EXIT.
 */
package unnamed;

public class TaskWorker extends Thread {
	private TaskTarget task;// 正在运行的任务
	private long lastRunTime;// 最后运行时间(退出之前)
	private Object[] arguments;// task的参数
	private int state;// 状态：0：空闲 1：忙(运行中) 2：退出
	private TaskProgressListener poolListener;

	protected TaskWorker(TaskProgressListener poolListener) {
		this.poolListener = poolListener;
	}

	@Override
	public void run() {
		while (state != 2) {// 非退出状态则继续
			if (task == null) {
				synchronized (this) {
					try {
						if (task == null) {// 加锁后再看一次：任务可能刚分配，通知已发过
							state = 0;// 空闲
							this.wait();// 等待新的任务
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {// 处理任务
				// If runTask or onResultReady throws, the exception ends run and neither event is
				// reported.
				Object obj = task.runTask(arguments);
				task.onResultReady(obj, this);// 反馈结果
				lastRunTime = System.currentTimeMillis();
				// The task field is still set at this point; it becomes null only when the
				// listener's handling assigns a null task, which sends the loop into the wait.
				poolListener.onProgress(this, TaskThreadPool.EVENT_TASK_DONE);
			}
		}
		poolListener.onProgress(this, TaskThreadPool.EVENT_WORKER_EXIT);
	}

	/**
	 * 通知任务开始
	 */
	public void notifyTaskStart() {
		if (task != null) {
			task.onTaskStart(getName());
		}
	}

	/**
	 * 通知任务结束
	 */
	public void notifyTaskEnd() {
		if (task != null) {
			task.onTaskEnd(getName());
		}

	}

	/**
	 * 取消任务
	 */
	public void cancelTask() {
		if (task != null) {
			task.onTaskError(getName());
		}
	}

	/**
	 * 完全终结工作者线程
	 */
	public void stopWorker() {
		state = 2;// 退出状态
		synchronized (this) {
			this.notify();
		}
	}

	/**
	 * 获取工作者状态
	 * 
	 * @return
	 */
	protected int getWorkState() {
		return state;
	}

	protected void setWorkState(int state) {
		this.state = state;
	}

	/**
	 * 获取最后一次运行时间
	 * 
	 * @return
	 */
	protected long getLastRunTime() {
		return lastRunTime;
	}

	/**
	 * 获取分配到的任务
	 * 
	 * @return
	 */
	public TaskTarget getTask() {
		return task;
	}

	/**
	 * 分配新的任务
	 * 
	 * @param task
	 * @param args
	 */
	protected void assignTask(TaskTarget task, Object... args) {
		this.task = task;
		this.arguments = args;
		if (task != null) {
			synchronized (this) {
				state = 1;// 忙
				this.notify();
			}
		}
	}

}
