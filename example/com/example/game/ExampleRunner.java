package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.droi.accout.sdk.DroiAccount;

import example.gamepay.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ResourceUtil;

/**
 * Runs the example game under Robolectric. It does the host's part only: starts the pay-server
 * stand-in, gives the game's manifest settings, installs the account app with a user signed in,
 * starts the game, then has the player buy one item and confirm it in the SDK's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
	private static final String APP_ID = "1001";
	private static final String APP_KEY = "example-app-key";

	@Test
	public void run() throws Exception {
		PayServer server = new PayServer();
		server.addApp(APP_ID, APP_KEY, "示例游戏", true, true, false);
		server.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// the game's manifest meta-data
			PackageInfo game = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
			Bundle metaData = new Bundle();
			metaData.putString("zy_app_id", APP_ID);
			metaData.putString("zy_app_key", APP_KEY);
			metaData.putString("zy_channel", "example");
			metaData.putString("zy_server_url", server.getUrl());
			game.applicationInfo.metaData = metaData;
			// the account app, with a player signed in
			PackageInfo account = new PackageInfo();
			account.packageName = DroiAccount.ACCOUNT_PACKAGE;
			shadowOf(app.getPackageManager()).installPackage(account);
			DroiAccount.getInstance(app).signIn("droi-42", "玩家42", "droi-token-42", "13800000000");
			server.setBalance("droi-42", 100);

			ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
			GameActivity activity = controller.get();
			waitFor(() -> activity.user != null);

			activity.buy("game-order-1", "金币礼包", 30);
			int confirm = ResourceUtil.getViewId(activity, "zy_pay_dialog_imagebtn_id");
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(confirm) != null);
			ShadowDialog.getLatestDialog().findViewById(confirm).performClick();
			waitFor(() -> activity.payResult != null);
			System.out.println("balance left on the server: " + server.getBalance("droi-42"));
			controller.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	interface Condition {
		boolean met();
	}

	private static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
