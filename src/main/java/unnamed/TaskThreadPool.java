/*
 * Runs TaskTarget jobs on a lazily created singleton pool of TaskWorker threads. execute gives a
 * job to an idle worker or, below maxWorkers, to a new worker; otherwise it queues an
 * InvocationRecord in pendingTasks and returns null. onWorkerProgress routes worker events into
 * onWorkerEvent. That method drops exited workers and stops workers idle longer than idleTimeoutMs
 * while more than minWorkers remain. It also hands the worker that just finished the oldest queued
 * job, then tells the listeners. Limits set by startWithLimits apply only while the pool has no
 * workers.
 */
package unnamed;

import android.util.Log;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;

public class TaskThreadPool {
	private static TaskThreadPool instance;// 单例模式
	public static final int PRIORITY_LOW = 0;// 加入等待队列的优先级：低。
	public static final int PRIORITY_NORMAL = 1;
	public static final int PRIORITY_HIGH = 2;
	public static final int EVENT_TASK_DONE = 10;
	public static final int EVENT_WORKER_EXIT = 11;
	private final Object lockObject = this;// 同步锁对象，与同步方法是同一把锁。
	/**
	 * These defaults of 3 workers and 3000 ms stay unless startWithLimits receives positive
	 * values.
	 */
	private int minWorkers = 3, idleTimeoutMs = 3000;// 最小线程池数量。
														// 空闲线程最长存活时间，单位(毫秒)
	private LinkedList workers;
	/**
	 * setMaxWorkers also substitutes 99999 for values below 1, while startWorkers passes
	 * Integer.MAX_VALUE instead.
	 */
	private int maxWorkers = 99999;// 最大线程池数量。
	private CallbackForwarder poolListener;// 此回调转发到监听器。
	/**
	 * Works as a FIFO queue: execute appends at the end and onWorkerEvent takes index 0.
	 */
	private LinkedList pendingTasks;// 排队任务列表。
	/**
	 * onWorkerEvent calls onTaskAssigned on these only after it gives a worker a queued job, not
	 * after every finished task.
	 */
	private LinkedList taskListeners;// 任务完成监听器列表。
	/**
	 * When false, queued jobs stay in pendingTasks and a worker that finishes a task is set idle
	 * instead.
	 */
	private boolean dispatchEnabled = true;// 是否立即分配处于等待任务队列的任务。

	private TaskThreadPool() {
		// Every worker the pool creates receives this same forwarder as its progress listener.
		poolListener = new CallbackForwarder(this);
		workers = new LinkedList();
		pendingTasks = new LinkedList();
		taskListeners = new LinkedList();
	}

	/**
	 * 调用此方法获取任务线程池单例
	 * 
	 * @return
	 */
	public static synchronized TaskThreadPool getInstance() {
		if (instance == null) {
			instance = new TaskThreadPool();
		}
		return instance;
	}

	/**
	 * 启动任务线程池
	 * 
	 * @param minWorkers
	 *            空闲时保留的工作者线程数量
	 * @param idleTimeoutMs
	 *            工作者线程空闲最大时长(毫秒)
	 */
	public synchronized void startWorkers(int minWorkers, int idleTimeoutMs) {
		// With Integer.MAX_VALUE as the limit, workers.size() stays below it, so execute starts a
		// new worker whenever none is idle.
		startWithLimits(minWorkers, Integer.MAX_VALUE, idleTimeoutMs);
	}

	/**
	 * 启动任务线程池，需要指定最大并发工作者数量。
	 * 
	 * @param minWorkers
	 *            空间时保留的工作者数量
	 * @param maxWorkers
	 *            最大工作者数量
	 * @param idleTimeoutMs
	 *            工作者线程空闲的最长等待时间(毫秒)
	 */
	public synchronized void startWithLimits(int minWorkers, int maxWorkers,
			int idleTimeoutMs) {
		// Only an empty pool is configured; once any worker exists, whether started here or by
		// execute, this call changes nothing.
		if (workers.size() == 0) {
			this.maxWorkers = maxWorkers;
			// Non-positive arguments keep the current values. For example, startWithLimits(0, 2,
			// -1) keeps minWorkers at 3, clamps it to 2 below, keeps 3000 ms and then starts 2
			// workers.
			if (minWorkers > 0) {
				this.minWorkers = minWorkers;
			}
			if (this.minWorkers > this.maxWorkers) {
				this.minWorkers = this.maxWorkers;
			}
			if (idleTimeoutMs > 0) {
				this.idleTimeoutMs = idleTimeoutMs;
			}
			// Pre-started workers have no task, so each one enters the idle wait in run until a
			// task is assigned.
			for (int i = 0; i < this.minWorkers; i++) {
				TaskWorker worker = new TaskWorker(poolListener);
				workers.add(worker);
				worker.start();
			}
		}
	}

	/**
	 * 向工作者线程池添加监听器
	 * 
	 * @param listener
	 */
	public void addListener(TaskCompletionListener listener) {
		// Null and duplicates are skipped; indexOf compares with equals.
		if (listener != null && taskListeners.indexOf(listener) == -1) {
			taskListeners.add(listener);
		}
	}

	/**
	 * 设置线程池同时允许执行的最大线程数量
	 * 
	 * @param maxWorkers
	 */
	public void setMaxWorkers(int maxWorkers) {
		// Zero or negative means effectively unlimited, e.g. setMaxWorkers(0) stores 99999.
		// Lowering the limit stops no existing worker and only changes whether execute creates
		// more.
		if (maxWorkers < 1) {
			maxWorkers = 99999;
		}
		this.maxWorkers = maxWorkers;
	}

	/**
	 * 设置为false则不再把等待队列中的任务分配给空闲的工作者线程。
	 * 
	 * @param enable
	 */
	public void setDispatchEnabled(boolean enable) {
		dispatchEnabled = enable;
	}

	public synchronized InvocationRecord findTask(String tag) {
		// Searches only queued jobs, so a job already handed to a worker is not found; returns the
		// first record whose tag matches, or null for a null tag or no match.
		if (tag != null) {
			Iterator itor = pendingTasks.iterator();
			InvocationRecord record;
			while (itor.hasNext()) {
				record = (InvocationRecord) itor.next();
				if (record.tag.equals(tag)) {
					return record;
				}
			}
		}
		return null;
	}

	public void removeTask(String tag) {
		// Removes only the first queued record with this tag, and returns right after the remove
		// so the iterator is not advanced over the modified list; running jobs are unaffected.
		synchronized (lockObject) {
			Iterator itor = pendingTasks.iterator();
			InvocationRecord record;
			while (itor.hasNext()) {
				record = (InvocationRecord) itor.next();
				if (record.tag.equals(tag)) {
					pendingTasks.remove(record);
					return;
				}
			}
		}
	}

	/**
	 * 取消等待任务队列中的所有任务。正在执行的任务不收影响
	 */
	public void clearTasks() {
		synchronized (lockObject) {
			pendingTasks.clear();
		}
	}

	/**
	 * 向线程池发送任务，如果有空闲线程或工作者线程数小于最大并发数，则重用空闲线程或创建新的工作者线程处理任务。
	 * 如果达到最大并发上限且没有空闲线程则把任务添加到等待任务队列。
	 * 
	 * @param tag
	 *            任务命名tag
	 * @param task
	 *            要处理的任务对象
	 * @param args
	 *            任务的参数
	 * @return 立即处理任务则返回工作者线程，否则返回null
	 */
	public synchronized TaskWorker execute(String tag, TaskTarget task,
			Object... args) {
		if (task != null) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 如果有空闲工作者，或当前活动工作者消费者线程数量小于最大并发数量，则寻找空闲或新建
			if (workers.size() < maxWorkers || findIdleWorker() != null) {
				TaskWorker worker = findIdleWorker();
				if (worker == null) {// 没有空闲的工作线程，只好新建一个来处理任务。
					worker = new TaskWorker(poolListener);
					workers.add(worker);
					// A null tag becomes the worker's hash code in decimal; the tag names the
					// thread, and getName passes that same name to the task's start, end and error
					// callbacks.
					if (tag == null) {
						tag = "" + worker.hashCode();
					}
					worker.setName(tag);
					// The task is assigned before start, so the new thread finds it on its first
					// loop and runs it without waiting.
					worker.assignTask(task, args);// 分配任务
					worker.start();
				} else {// 有空闲的线程则分配此任务
					if (tag == null) {
						tag = "" + worker.hashCode();
					}
					worker.setName(tag);
					// For an existing idle worker, assignTask marks it busy and wakes it under the
					// worker's own monitor.
					worker.assignTask(task, args);// 分配任务
				}
				return worker;
			} else {// 达到最大并发数且没有空闲线程，任务要等待。
				// A queued job with no tag gets the record's own hash code as its tag, which is
				// then used to name the worker that later runs it.
				InvocationRecord record = new InvocationRecord(this, task, args);
				if (tag == null) {
					tag = "" + record.hashCode();
				}
				record.tag = tag;
				pendingTasks.add(record);
				return null;
			}
		} else {
			throw new IllegalArgumentException("任务不能为null");
		}
	}

	/**
	 * 终结工作者线程池。所有运行中的工作者线程将会解除绑定的任务并终止，未处理的等待任务将会被取消。
	 */
	public synchronized void shutdown() {
		// lockObject is this, so this nested lock re-enters the monitor already held. Workers are
		// only flagged to exit, and a task that is already running is not interrupted. Each worker
		// leaves its loop afterwards and reports EVENT_WORKER_EXIT, and that event removes it from
		// workers.
		synchronized (lockObject) {
			Iterator itor = workers.iterator();
			while (itor.hasNext()) {
				((TaskWorker) itor.next()).stopWorker();
			}
			pendingTasks.clear();
			taskListeners.clear();
		}
	}

	/**
	 * 通知指定的工作者线程取消其正在运行的任务。
	 * 
	 * @param workers
	 */
	public void stopWorkers(TaskWorker... workers) {
		// The parameter hides the pool's workers field, so only the passed workers are affected;
		// for each one, cancelTask reports onTaskError to its current task, while the thread and
		// the running task keep going.
		for (TaskWorker worker : workers) {
			worker.cancelTask();
		}
	}

	/**
	 * 找出空闲的工作者线程
	 * 
	 * @return
	 */
	private TaskWorker findIdleWorker() {
		// Idle means no task and not flagged to exit (state 2). A worker whose task was just
		// cleared can still show state 1 here and is still chosen: assignTask sets the task, and
		// the worker's loop picks it up.
		Iterator itor = workers.iterator();
		TaskWorker tw;
		while (itor.hasNext()) {
			tw = (TaskWorker) itor.next();
			if (tw.getTask() == null && tw.getWorkState() != 2) {
				return tw;
			}
		}
		return null;
	}

	/**
	 * 任务完成或者线程结束时触发的事件
	 * 
	 * @param worker
	 * @param event
	 */
	private void onWorkerEvent(TaskWorker worker, int event) {
		synchronized (lockObject) {
			// Handles the two events a worker reports: EVENT_TASK_DONE after each task and
			// EVENT_WORKER_EXIT after its loop ends.
			if (event == EVENT_WORKER_EXIT) {// 接受工作者退出消息。
				workers.remove(worker);
			}
			// 当前工作者线程数量大于最小工作者线程数量，检查空闲工作者线程的空闲时长。
			if (workers.size() > minWorkers) {
				for (int i = workers.size() - 1; i >= 0; i--) {
					TaskWorker item = (TaskWorker) workers.get(i);
					// 空闲超时的线程则退出
					if (item.getWorkState() == 0 && isIdleExpired(item)) {
						item.stopWorker();
						try {
							workers.remove(item);
						} catch (ConcurrentModificationException e) {
							Log.e(getClass().getName(), e.getMessage());
						}

					}
					// The count is checked after each item, so trimming ends as soon as only
					// minWorkers remain.
					if (workers.size() <= minWorkers) {
						break;// 达到最小数量，后续的工作者线程不需要再清理。
					}
				}
			}
			// Dispatch happens only after a finished task, and the worker takes the oldest queued
			// record, so a full pool drains its queue in FIFO order.
			if (event != EVENT_WORKER_EXIT && pendingTasks.size() > 0 && dispatchEnabled) {// 当前工作者线程空闲且有等待任务则分配任务
				InvocationRecord record = (InvocationRecord) pendingTasks
						.remove(0);
				worker.setName(record.tag);
				worker.assignTask(record.target, record.args);
			} else {// 所有任务分配完毕，设置为等待状态
				// With nothing to dispatch, or on exit, the task is cleared so the worker falls
				// into its idle wait; returning here skips the listeners.
				worker.assignTask(null, new Object[0]);
				return;
			}
		}
		// 在锁外通知监听器，以免与监听器自己的锁（TaskManager的等待队列）互相等待
		for (TaskCompletionListener listener : (LinkedList<TaskCompletionListener>) taskListeners) {
			// Each listener receives the worker already carrying the dispatched task and named
			// after the record's tag.
			listener.onTaskAssigned(worker);
		}
	}

	/**
	 * 工作者线程的事件经CallbackForwarder转到onWorkerEvent
	 */
	static void onWorkerProgress(TaskThreadPool pool, TaskWorker worker, int event) {
		// Static and package-private, so code in this package holding a pool reference can reach
		// the private onWorkerEvent.
		pool.onWorkerEvent(worker, event);
	}

	/**
	 * 测试工作者线程是否空闲超时。
	 * 
	 * @param worker
	 * @return 空闲时长是否已超过设置的最大时长
	 */
	private boolean isIdleExpired(TaskWorker worker) {
		// For example, with a 3000 ms timeout, a worker whose last run ended 5000 ms ago is
		// expired. A worker that has never finished a task still has lastRunTime 0, so it counts
		// as expired at once.
		if ((System.currentTimeMillis() - worker.getLastRunTime()) > idleTimeoutMs) {
			return true;
		}
		return false;
	}

}
