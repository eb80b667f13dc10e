package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

	/** Advances the clock step by step while the pool's threads work. */
	private static void waitFor(Condition condition, long step) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.met()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idleFor(step);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
