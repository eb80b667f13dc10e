package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.OpRecordDbHelper;
import unnamed.ZyApiClient;
import unnamed.ZyConfig;

/** Jobs 11 (operation records) and 12 (lifecycle calls). */
public class RecordsAndLifecycleTest extends SdkTestBase {

	private int recordCount() {
		Cursor cursor = OpRecordDbHelper.getInstance(game).queryAll();
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** Records up to ten in all: init recorded its own (016, signed in). */
	private void recordUpToTen() {
		assertEquals(1, recordCount());
		for (int i = 0; i < 9; i++) {
			OpRecordDbHelper.getInstance(game).insertRecord("009", "");
		}
	}

	@Test
	public void tenRecordsReachTheServerAndAreDeleted() {
		initSignedIn("13800000000");
		recordUpToTen();
		waitFor(() -> server.getRecords().size() == 10 && !ZyApiClient.uploading);
		assertEquals(0, recordCount());
		assertEquals("016", server.getRecords().get(0));
		assertTrue(server.getActions().contains(58));
	}

	@Test
	public void recordsStayWhenTheAppHasUserLogOff() {
		server.addApp(APP_ID, APP_KEY, "测试游戏", true, true, false);
		initSignedIn("13800000000");
		recordUpToTen();
		idleFor(1000);
		assertEquals(10, recordCount());
		assertFalse(server.getActions().contains(58));
	}

	@Test
	public void configurationChangeShowsTheFloatAgain() {
		initSignedIn("13800000000");
		ZYFloatView.updatePayStatus(1);
		View before = ZYFloatView.getPayStatusView();
		ZYGameManager.onConfigurationChanged(game);
		assertTrue(ZYFloatView.getPayStatusView() != before);
		assertEquals("支付成功", ZYFloatView.getPayStatusView().getText().toString());
		assertNotNull(game.findViewById(id("zy_float_pay_layout")));
	}

	@Test
	public void destroyRemovesTheFloatAndClearsTheState() {
		initSignedIn("13800000000");
		ZyConfig.getInstance().setRechargeUrl("cached-recharge-url");
		ZYGameManager.onDestroy(game);
		assertNull(game.findViewById(id("zy_float_pay_layout")));
		assertNull(ZYGameManager.getApplicationContext());
		assertNull(ZYGameManager.getInitLisnter());
		assertNull(ZyConfig.getInstance().getRechargeUrl());
		assertFalse(ZYFloatView.sdkInitialized);
		// the float stays away until the SDK is initialised again
		ZYFloatView.showFloatView(game, true, true);
		assertNull(game.findViewById(id("zy_float_pay_layout")));
	}

	@Test
	public void installCancelledShowsToast() {
		ZYGameManager.init(game, game);
		waitFor(() -> !game.events.isEmpty());
		ZYGameManager.onActivityResultCallBack(ZYGameManager.REQ_INSTALL, 0, null);
		assertEquals("取消安装", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("iniFail:安装星河账号插件失败!"), game.events);
	}
}
