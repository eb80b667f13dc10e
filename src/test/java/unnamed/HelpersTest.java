package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the helpers the jobs use, on their own. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void base642MatchesStandardBase64() {
		byte[] data = "支付 sdk\u0000\u00ff!".getBytes();
		for (int length = 0; length <= data.length; length++) {
			byte[] part = java.util.Arrays.copyOf(data, length);
			String encoded = Base642.encode(part);
			assertEquals(Base64.getEncoder().encodeToString(part), encoded);
			assertArrayEquals(part, Base642.decode(encoded));
		}
	}

	@Test
	public void rsaSignerSignsWithTheMerchantKey() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String content = "out_trade_no=\"ZY000001\"&total_fee=\"0.30\"";
		String sign = RsaSigner.sign(content, Base642.encode(keys.getPrivate().getEncoded()));
		Signature verifier = Signature.getInstance("SHA1WithRSA");
		verifier.initVerify(keys.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base642.decode(sign)));
		assertEquals(null, RsaSigner.sign(content, "not a key"));
	}

	@Test
	public void rsaEncryptorEncryptsLongInputInBlocks() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(512);
		KeyPair keys = generator.generateKeyPair();
		String modulus = ((RSAPublicKey) keys.getPublic()).getModulus().toString(16);
		byte[] input = new byte[120];
		for (int i = 0; i < input.length; i++) {
			input[i] = (byte) i;
		}
		byte[] encrypted = RsaEncryptor.encryptByPublicKey(input, modulus, RsaEncryptor.PUBLIC_EXPONENT);
		assertEquals(3 * 64, encrypted.length);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int offset = 0; offset < encrypted.length; offset += 64) {
			out.write(cipher.doFinal(encrypted, offset, 64));
		}
		assertArrayEquals(input, out.toByteArray());
		assertEquals(new BigInteger(RsaEncryptor.PUBLIC_EXPONENT, 16), ((RSAPublicKey) RsaEncryptor
				.generatePublicKey(modulus, RsaEncryptor.PUBLIC_EXPONENT)).getPublicExponent());
	}

	@Test
	public void desCipherRoundTripsUnderItsKey() throws Exception {
		DesCipher.setKey("ABCDEFGHIJKLMNOPQRSTUVWX".getBytes());
		DesCipher.setIv("12345678".getBytes());
		byte[] plain = "{\"uid\":10001}".getBytes();
		byte[] encrypted = DesCipher.encrypt(plain);
		assertEquals(16, encrypted.length);
		assertArrayEquals(plain, DesCipher.decrypt(encrypted));
		DesCipher.setIv("87654321".getBytes());
		assertFalse(java.util.Arrays.equals(plain, DesCipher.decrypt(encrypted)));
	}

	@Test
	public void taskManagerRunsDelayedAndRepeatingTasks() {
		AtomicInteger runs = new AtomicInteger();
		AtomicInteger starts = new AtomicInteger();
		Semaphore gate = new Semaphore(0);
		java.util.List<Object> results = new java.util.ArrayList<Object>();
		TaskManager manager = new TaskManager() {
			@Override
			public Object runTask(Object... args) {
				// held until the test has seen it running, as a job's network work holds it
				try {
					gate.tryAcquire(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				return runs.incrementAndGet() + ":" + args[0];
			}

			@Override
			public void onStart() {
				starts.incrementAndGet();
			}

			@Override
			public void onTaskResult(String name, Object result) {
				results.add(name + "=" + result);
			}
		};
		manager.postDelayed(500, "once", "a");
		idleFor(400);
		assertTrue(results.isEmpty());
		releaseWhenRunning(manager, gate, "once");
		waitFor(() -> results.size() == 1, 100);
		assertEquals("once=1:a", results.get(0));
		assertFalse(manager.hasTask("once"));

		manager.scheduleTask(1000, 3, "thrice", "b");
		for (int run = 2; run <= 4; run++) {
			releaseWhenRunning(manager, gate, "thrice");
			int count = run;
			waitFor(() -> results.size() == count, 100);
		}
		assertEquals("thrice=4:b", results.get(3));
		idleFor(5000);
		assertEquals(4, results.size());
		assertFalse(manager.hasTask("thrice"));

		// runs at once, then each time the delay has passed after a run, until cancelled
		manager.postRepeating(2, "again", "c");
		for (int run = 5; run <= 7; run++) {
			releaseWhenRunning(manager, gate, "again");
			int count = run;
			waitFor(() -> results.size() == count, 1);
			assertEquals(count, starts.get());
		}
		assertEquals("again=7:c", results.get(6));
		manager.cancelTasks("again");
	}

	@Test
	public void taskManagerQueuesTasksWithTheirArguments() throws Exception {
		TaskThreadPool pool = newPool();
		pool.setMaxWorkers(1);
		TaskThreadPool shared = swapPool(pool);
		Semaphore gate = new Semaphore(0);
		java.util.List<String> seen = new java.util.ArrayList<String>();
		try {
			TaskManager manager = new TaskManager() {
				@Override
				public Object runTask(Object... args) {
					gate.acquireUninterruptibly();
					return java.util.Arrays.toString(args);
				}

				@Override
				public void onTaskResult(String name, Object result) {
					seen.add(name + "=" + result);
				}

				@Override
				public void onTaskDequeued(String name, Object... args) {
					seen.add(name + "=" + java.util.Arrays.toString(args));
				}
			};
			manager.execute("first", "first");
			// the pool's one worker is busy: these wait in the queue
			manager.execute("second", "second");
			manager.execute("third", "third");
			assertTrue(manager.hasPendingEntry("third"));
			gate.release();
			waitFor(gate::hasQueuedThreads, 0);
			// "second" has the worker; the first result takes "third" from the queue to run it, once
			waitFor(() -> seen.size() == 2, 100);
			gate.release();
			waitFor(gate::hasQueuedThreads, 0);
			gate.release();
			waitFor(() -> seen.size() == 4 && !manager.hasTask("third"), 100);
			assertEquals(java.util.Arrays.asList("first=[first]", "third=[third]", "second=[second]", "third=[third]"), seen);
		} finally {
			gate.release(10);
			swapPool(shared);
			pool.shutdown();
		}
	}

	@Test
	public void threadPoolHandsEachTaskToAWorker() throws Exception {
		TaskThreadPool pool = newPool();
		pool.startWithLimits(1, 1, 60000);
		Semaphore gate = new Semaphore(0);
		AtomicInteger ran = new AtomicInteger();
		TaskTarget task = new AbstractTaskCallback() {
			@Override
			public Object runTask(Object... args) {
				gate.acquireUninterruptibly();
				return ran.incrementAndGet();
			}
		};
		try {
			// the one worker is idle, so it takes the task though the pool is at its maximum
			TaskWorker worker = pool.execute("one", task, "one");
			assertNotNull(worker);
			assertNull(pool.execute("two", task, "two"));
			// the worker's end of task waits while execute's lock is held
			synchronized (pool) {
				gate.release();
				waitFor(() -> parkedOn(worker, Thread.State.BLOCKED, pool), 100);
			}
			// "two" runs; once it ends, the worker has no task and has not yet started waiting
			waitFor(gate::hasQueuedThreads, 100);
			synchronized (worker) {
				gate.release();
				waitFor(() -> parkedOn(worker, Thread.State.BLOCKED, worker), 100);
				assertSame(worker, pool.execute("three", task, "three"));
			}
			waitFor(gate::hasQueuedThreads, 100);
			// a worker that leaves keeps no waiting task
			assertNull(pool.execute("four", task, "four"));
			pool.setDispatchEnabled(false);
			gate.release();
			waitFor(() -> parkedOn(worker, Thread.State.WAITING, worker), 100);
			pool.setDispatchEnabled(true);
			worker.stopWorker();
			worker.join(10000);
			assertNotNull(pool.findTask("four"));
			gate.release(2);
			assertNotNull(pool.execute("five", task, "five"));
			waitFor(() -> ran.get() == 5, 100);
		} finally {
			gate.release(10);
			pool.shutdown();
		}
	}

	private static TaskThreadPool newPool() throws Exception {
		java.lang.reflect.Constructor<TaskThreadPool> constructor = TaskThreadPool.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	/** Puts the given pool in place of the process-wide one and returns the one it replaced. */
	private static TaskThreadPool swapPool(TaskThreadPool pool) throws Exception {
		java.lang.reflect.Field field = TaskThreadPool.class.getDeclaredField("instance");
		field.setAccessible(true);
		TaskThreadPool old = (TaskThreadPool) field.get(null);
		field.set(null, pool);
		return old;
	}

	/** Whether the thread is in the given state on the given object's monitor. */
	private static boolean parkedOn(Thread thread, Thread.State state, Object monitor) {
		java.lang.management.ThreadInfo info = java.lang.management.ManagementFactory.getThreadMXBean()
				.getThreadInfo(thread.getId());
		return info != null && info.getThreadState() == state && info.getLockInfo() != null
				&& info.getLockInfo().getIdentityHashCode() == System.identityHashCode(monitor);
	}

	/** Waits until the task's worker is held at the gate, sees the task recorded, then lets it go. */
	private static void releaseWhenRunning(TaskManager manager, Semaphore gate, String name) {
		waitFor(gate::hasQueuedThreads, 100);
		assertTrue(manager.hasTask(name));
		gate.release();
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private interface Condition {
		boolean met();
	}

	/** Advances the clock step by step (not at all for step 0) while the pool's threads work. */
	private static void waitFor(Condition condition, long step) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.met()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (step > 0)
				idleFor(step);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
