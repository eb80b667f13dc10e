package com.eltavo.pay.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.droi.accout.sdk.DroiAccount;
import com.eltavo.pay.sdk.account.UserInfo;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.IZYLoginCheckListener;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.window.ZYFloatView;

import example.gamepay.PayServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PayInitDispatcher;
import unnamed.DeviceInfo;
import unnamed.OpRecordDbHelper;
import unnamed.PayFlags;
import unnamed.ResourceUtil;
import unnamed.ZyApiClient;
import unnamed.ZyConfig;

/**
 * Plays the host: the pay-server stand-in on 127.0.0.1, the game's meta-data, the account app, and a
 * game Activity that records what the SDK tells it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected static final String APP_ID = "1001";
	protected static final String APP_KEY = "test-app-key";
	protected static final String PLAYER = "droi-7";

	protected PayServer server;
	protected Application app;
	protected ActivityController<Game> controller;
	protected Game game;

	/** The game: records every callback of the SDK. */
	public static class Game extends FragmentActivity implements ZYInitListener, ZYRechargeListener, IZYLoginCheckListener {
		public final List<String> events = new ArrayList<String>();
		public UserInfo user;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(new FrameLayout(this));
		}

		public void iniSuccess(UserInfo userInfo) {
			user = userInfo;
			events.add("iniSuccess");
		}

		public void iniFail(String msg) {
			events.add("iniFail:" + msg);
		}

		public void accountLogout() {
			events.add("accountLogout");
		}

		public void success(PayParams params, String message) {
			events.add("success:" + message);
		}

		public void fail(PayParams params, String faildErr) {
			events.add("fail:" + faildErr);
		}

		public void checkResult(String result, String msg) {
			events.add("check:" + result + ":" + msg);
		}
	}

	@Before
	public void setUpHost() throws Exception {
		resetSdk();
		server = new PayServer();
		server.addApp(APP_ID, APP_KEY, "测试游戏", true, true, true);
		server.start();
		app = RuntimeEnvironment.getApplication();
		setMetaData(APP_KEY);
		controller = Robolectric.buildActivity(Game.class).setup();
		game = controller.get();
	}

	@After
	public void tearDownHost() {
		ZYGameManager.onDestroy(game);
		server.stop();
	}

	/** The SDK keeps its state in statics: start each test from a fresh process's state. */
	private static void resetSdk() throws Exception {
		setStatic(ZyConfig.class, "instance", null);
		setStatic(ZyConfig.class, "appId", null);
		setStatic(ZyConfig.class, "appKey", null);
		setStatic(ZyConfig.class, "channel", getStatic(ZyConfig.class, "DEFAULT_CHANNEL"));
		setStatic(DeviceInfo.class, "instance", null);
		setStatic(OpRecordDbHelper.class, "dbOpenHelper", null);
		setStatic(PayInitDispatcher.class, "instance", null);
		setStatic(ZyApiClient.class, "uploadCount", 0);
		ZyApiClient.uploading = false;
		setStatic(ZYFloatView.class, "floatContainer", null);
		setStatic(ZYFloatView.class, "statusText", null);
		setStatic(ZYFloatView.class, "statusVisibility", View.VISIBLE);
		setStatic(ZYFloatView.class, "payCancelVisibility", View.GONE);
		ZYFloatView.sdkInitialized = false;
		setStatic(ZYGameManager.class, "sAppContext", null);
		setStatic(ZYGameManager.class, "sLoginCheckListener", null);
		ZYGameManager.sLoginCheckForPay = false;
		setStatic(RechargeActivity.class, "sAlipayStart", false);
		RechargeActivity.mIsPayBack = false;
		PayFlags.pageLoaded = false;
		PayTask.setNextResultStatus(null);
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static Object getStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** The game's manifest meta-data. */
	protected void setMetaData(String appKey) {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		Bundle metaData = new Bundle();
		metaData.putString("zy_app_id", APP_ID);
		metaData.putString("zy_app_key", appKey);
		metaData.putString("zy_channel", "test");
		metaData.putString("zy_server_url", server.getUrl());
		info.applicationInfo.metaData = metaData;
	}

	protected void installPackage(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** The account app installed, with the player signed in and a phone bound. */
	protected DroiAccount signIn(String bindPhone) {
		installPackage(DroiAccount.ACCOUNT_PACKAGE);
		DroiAccount account = DroiAccount.getInstance(app);
		account.signIn(PLAYER, "玩家七", "droi-token", bindPhone);
		idle(); // the account app's broadcast arrives before the game starts the SDK
		return account;
	}

	/** The game initialises the SDK with a signed-in player and waits for iniSuccess. */
	protected void initSignedIn(String bindPhone) {
		signIn(bindPhone);
		ZYGameManager.init(game, game);
		waitFor(() -> game.user != null);
	}

	protected static PayParams params(String orderId, String propsName, int amount) {
		PayParams params = new PayParams();
		params.setOrderId(orderId);
		params.setPropsName(propsName);
		params.setAmount(amount);
		params.setExtraParam("extra");
		return params;
	}

	protected interface Condition {
		boolean met() throws Exception;
	}

	/** Runs the main looper until the condition holds (background threads work meanwhile). */
	protected static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.met()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void waitForEvent(String event) {
		waitFor(() -> game.events.contains(event));
	}

	protected int id(String name) {
		return ResourceUtil.getId(app, name);
	}

	/** The latest dialog that holds the given view. */
	protected View dialogView(String name) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id(name)) != null);
		return ShadowDialog.getLatestDialog().findViewById(id(name));
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The next Activity the game (or the SDK on its behalf) started. */
	protected Intent waitForStartedActivity() {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
				|| (started[0] = shadowOf(game).getNextStartedActivity()) != null);
		return started[0];
	}
}
