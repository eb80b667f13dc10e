/*
 * Static entry point through which a game starts the SDK, signs in to an account and starts
 * payments. init saves the init listener, builds the message handler, keeps the context and starts
 * an account check on a background task. Later calls read that stored context and the app info
 * held by ZyConfig. pay checks that setup finished, that a phone is bound and that the order
 * fields are valid, then runs a confirm task. pay2 only validates the fields before running a
 * direct task. Listeners sit in static fields so tasks can fetch them through the getters, and
 * onDestroy clears this state.
 */
package com.eltavo.pay.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.droi.accout.sdk.DroiAccount;
import com.zhuoyi.system.promotion.listener.ZyPromSDK;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.IZYLoginCheckListener;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.window.ZYFloatView;

import java.io.File;

import unnamed.AccountCheckTask;
import unnamed.AccountDialog;
import unnamed.AccountManager;
import unnamed.AppInfo;
import unnamed.PayInitDispatcher;
import unnamed.Logger;
import unnamed.ResourceUtil;
import unnamed.LoginCheckTask;
import unnamed.PayConfirmTask;
import unnamed.ZyConfig;
import unnamed.SdkMessageHandler;
import unnamed.PayInitLoginListener;
import unnamed.DirectPayTask;

/**
 * SDK管理类 CP应调用此管理类中的相关方法
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZYGameManager {

	/**
	 * Set by init and nulled by onDestroy; pay, clearUrls and onConfigurationChanged treat null
	 * here as not initialized.
	 */
	private static Context sAppContext = null;
	/**
	 * Holds the last FragmentActivity passed to pay or pay2; any other context leaves the earlier
	 * value in place.
	 */
	private static FragmentActivity fragmentActivityContext = null;
	/**
	 * Stored before a pay task starts so the task can report back through getZYRechargeListener;
	 * pay sets it only after its init checks pass.
	 */
	private static ZYRechargeListener rechargeListener;
	private static ZYInitListener initLisnter;// application之初始化回调监听
	/**
	 * Saved by loginCheck so its task can read it back through getLoginCheckListener.
	 */
	private static IZYLoginCheckListener sLoginCheckListener;
	
	
	/**
	 * A new handler is built on every init call, replacing the earlier one; onDestroy sets it to
	 * null.
	 */
	public static Handler mHandler=null;
	public static Dialog mAccountDialog;
	private static AccountCheckTask mAccountCheckTask;
	/**
	 * Account status codes; ACCOUNT_BIND_PHONE is the one passed to AccountDialog by bindPhone.
	 */
	public  static final short ACCOUNT_APK_INSTALL = 0x00;  //apk安装
	public  static final short ACCOUNT_INSTALLED = 0x01;    //安装完成
	public  static final short ACCOUNT_NEED_LOGIN = 0x02;   //需要登录
	public  static final short ACCOUNT_HAS_LOGIN = 0x03;    //已经登录
	public  static final short ACCOUNT_LOGIN_CANCEL = 0x04; //取消登录
	
	public  static final short ACCOUNT_LOGOUT = 0x05;       //注销
	public  static final short ACCOUNT_BIND_PHONE = 0x06;   //绑定手机
	public  static final short ACCOUNT_BINDED = 0x07;   //已绑定手机
	
	/**
	 * Request code compared in onActivityResultCallBack.
	 */
	public  static final short REQ_INSTALL = 99; //安装
	protected static boolean isNetworkAvailable; 
	/**
	 * pay sets this to true just before it starts the account login because app info is not loaded
	 * yet; onDestroy resets it.
	 */
	public  static boolean sLoginCheckForPay = false; //是否登录带付费检测
	/**
	 * 
	 * @param context
	 * @param lis
	 *            次回调监听，若初始化成功，则会得到包含用户Id的一些必选信息。若初始化失败，则会得到错误信息
	 */
	public static void init(Context context, ZYInitListener lis) {
		initLisnter = lis;    //设置监听
		ZyPromSDK.getInstance().init(context,true);
		mHandler = new SdkMessageHandler(context);
		// Both branches store the same object, since the cast does not change the reference that
		// is kept.
		if (context instanceof FragmentActivity) {
			sAppContext = (FragmentActivity) context;
		}else{
			sAppContext = context;
		}
		accountInit(sAppContext);  //帐号初始化
	}  
	
	/**
	 * 实名初始化
	 * @param context 
	 */
	private static void accountInit(Context context) {
		checkAccountApp(context);  //检测是否安装实名app
	}
	
	/*检测是否安装实名app*/
	private static void checkAccountApp(Context context) {
		// A new check starts only if none exists or the last one is no longer running, so repeated
		// init calls during a check do not start a second one.
		if ((mAccountCheckTask == null) || (mAccountCheckTask.getStatus() != AsyncTask.Status.RUNNING)) {
			mAccountCheckTask = new AccountCheckTask(context);
			// From Honeycomb on, the task runs on the thread pool executor so it does not wait
			// behind other AsyncTasks on the serial default.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				mAccountCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			else
				mAccountCheckTask.execute(new Void[0]);
		}
	}
	
	/*实名登录*/
	public static void needAccountLogin(Context context){
		AccountManager.login(context, new PayInitLoginListener());
	}
	
	/*SDK初始化失败*/
	public static void initFailed(String error){
		// The listener is null before init and after onDestroy, so the error is dropped in those
		// cases.
		ZYInitListener listener = getInitLisnter();
		if(listener != null){
			listener.iniFail(error);
		}
	}
	
	/*注销*/
	public static void accountLogout() {
		ZYInitListener listener = getInitLisnter();
		if(listener != null){
			listener.accountLogout();
		}
		// clearUrls does nothing once the context has been cleared.
		clearUrls();
	}
	
	/**
	 *  付费初始化
	 */
	public static void payInit(){
		// Creates the storage directory before any pay init work is dispatched.
		File file = new File(ZyConfig.STORAGE_DIR);
		if (!file.exists())
			file.mkdirs();
		
		PayInitDispatcher manager = PayInitDispatcher.getInstance();
		// The tag comes from the dispatcher instance's hash code, so it stays the same for that
		// instance, and dispatchEvent is skipped when hasEvent already reports it.
		String tag = String.valueOf(manager.hashCode());
		if (!manager.hasEvent(tag))  
			manager.dispatchEvent(tag, false);
	}
	
	public static boolean isAppDetailLoaded(){
		// Loaded means app info exists and its id is above zero, so an id of 0 counts as not
		// loaded.
		return getAppDetail() != null ? getAppDetail().getAppId() > 0 : false;
	}
	
	/**
	 * 获取SDK配置信息
	 * @return
	 */
	public static AppInfo getAppDetail() {
		return ZyConfig.getInstance().getAppInfo();
	}
	
	public static Context getApplicationContext() {
		return sAppContext;
	}
	
	//绑定手机
	public static void bindPhone(Context context) {
		DroiAccount account = DroiAccount.getInstance(context);
		// The bind dialog opens only when checkAccount returns true; otherwise a toast shows the
		// resource string.
		if (account.checkAccount()) {
			// Replaces any dialog already kept in the public static field.
			mAccountDialog = new AccountDialog(
					context,
					ResourceUtil.getStyleId(context, "AccountDialog"),
					mHandler,
					ACCOUNT_BIND_PHONE,
					context.getResources().getString(ResourceUtil.getStringId(context, "zy_pay_account_bind_phone_tip")),
					context.getResources().getString(ResourceUtil.getStringId(context, "zy_pay_account_login")),
					context.getResources().getString(ResourceUtil.getStringId(context, "zy_pay_account_bind_phone")));
			mAccountDialog.show();
		} else {
			Toast.makeText(context, ResourceUtil.getStringId(context, "zy_pay_account_no_exit"), Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * 无支付界面充值
	 * @param params
	 * @param context
	 */
	public static void pay2(PayParams params, final Context context, ZYRechargeListener lis) {
		if (context instanceof FragmentActivity) {
			fragmentActivityContext = (FragmentActivity) context;
		}

		rechargeListener = lis;    //充值监听
		
		// The params count as invalid if the order id or item name is empty or the amount is zero
		// or less, so an amount of 0 is rejected.
		boolean isEmpty = TextUtils.isEmpty(params.getOrderId())
				|| TextUtils.isEmpty(params.getPropsName())
				|| params.getAmount() <= 0;
		
		Logger.logInfoTag("ZYGameManager","isEmpty--" + isEmpty);
 
		// For invalid input only a toast appears; the stored listener is never called.
		if (isEmpty) {
			Toast.makeText(context, "支付参数不正确", Toast.LENGTH_LONG).show();
		} else {
			AsyncTask<Void, Void, Void>  task = new DirectPayTask(context, params);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			else
				task.execute();
		}
	}
	
	
	/**
	 * CP支付入口 
	 * @param params 部分支付参数 
	 * @param context  ACTIVITY  上下文
	 */
	@SuppressLint("NewApi")
	public static void pay(PayParams params, final Context context, ZYRechargeListener lis) {
		
		if (context instanceof FragmentActivity) {
			fragmentActivityContext = (FragmentActivity) context;
		}

		// If setup is done but app info is missing, this branch starts a login flagged for pay and
		// then fails the payment.
		if (getApplicationContext() != null
				&& !isAppDetailLoaded()) {   //appdetail 未加载
			sLoginCheckForPay = true;
			needAccountLogin(getApplicationContext());
			lis.fail(params,"初始化未完成");
			return;
		}
		// This check only catches a null context, which the branch above lets through, and fails
		// without starting a login.
		if (getApplicationContext() == null || !isAppDetailLoaded()) {
			lis.fail(params,"初始化未完成");
			return;
		}
		
		rechargeListener = lis;
		DroiAccount account = DroiAccount.getInstance(context);
		// With no bound phone, the bind dialog is shown and the method returns without calling
		// lis, so the payment does not go on here.
		if (TextUtils.isEmpty(account.getBindPhone())) {
			bindPhone(context);
			return;
		}
		
		boolean isEmpty = TextUtils.isEmpty(params.getOrderId())
				|| TextUtils.isEmpty(params.getPropsName())
				|| params.getAmount() <= 0;
		if (isEmpty) {
			lis.fail(params, "支付参数不正确");
		} else {
			// The open id comes from the account of the stored application context, not the
			// context passed in.
			PayConfirmTask task = new PayConfirmTask(
					context, DroiAccount.getInstance(
							getApplicationContext()).getOpenId(),
					params);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[0]);
			else
				task.execute();
		}

	}

	/**
	 * Returns null until pay or pay2 has received a FragmentActivity, and again after onDestroy.
	 */
	public static FragmentActivity getContextFromCPContext() {
		if (fragmentActivityContext != null) {
			return fragmentActivityContext;
		} else {
			return null;
		}
	}
	
	
	/**
	 * 启动支付Activity
	 * @param params
	 * @param context
	 */
	public static void startRechargeActivity(PayParams params, String url, Context context) {
		// The url is passed as a string extra and the params as a serializable "params" extra;
		// CLEAR_TOP reuses an existing instance of the activity.
		Intent intent = new Intent(context, RechargeActivity.class);
		Bundle bundle = new Bundle();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("url", url);
		bundle.putSerializable("params", params);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}

	public static ZYRechargeListener getZYRechargeListener() {
		return rechargeListener;
	}

	public static void cleanZYRechargeListener() {
		rechargeListener = null;
	}
	public static ZYInitListener getInitLisnter(){
		return initLisnter;
	}

	public static Handler getHandler() {
		return mHandler;
	}
	
	public static void onActivityResultCallBack(int requestCode,int resultCode,Intent intent){
		// Only REQ_INSTALL is handled and resultCode is ignored; the toast uses the stored
		// context, which is null before init.
		if(requestCode == REQ_INSTALL){  //取消安装实名组件
			Toast.makeText(sAppContext, "取消安装", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 显示欢迎登录提示
	 * @param context
	 */
	public static void showWelCom(Context context){
		if(context == null)  return;
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "zy_pay_welcome_layout"),null);
		TextView text = (TextView) view.findViewById(ResourceUtil.getViewId(context, "zy_pay_wel_text_id"));
		
		// The welcome string is a format pattern filled with the account nickname.
		String format = context.getText(ResourceUtil.getStringId(context,"zy_pay_account_welcome")).toString();
		
		String str = String.format(format,
				DroiAccount.getInstance(context).getNickName());
		text.setText(str);
		
		Toast toast=new Toast(context);
		// The toast sits at the top centre, shifted down by the zy_pay_wel_margintop dimension.
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 
				0, context.getResources().getDimensionPixelSize(ResourceUtil.getDimenId(context, "zy_pay_wel_margintop")));
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 屏幕方向改变时，设置浮标位置
	 * @param context
	 */
	public static void onConfigurationChanged(Context context) {
		//未初始化或网络初始化未完成
		if(getApplicationContext() == null) return;
		// The float view is rebuilt only after init and once app info is loaded; gift and guide
		// show only when their flags equal 1.
		if (ZyConfig.getInstance().getAppInfo() == null) return;
		ZYFloatView.removeFloatView();
		ZYFloatView.showFloatView(context,
				ZyConfig.getInstance().getAppInfo().getHasGameGift() == 1,
				ZyConfig.getInstance().getAppInfo().getHasGameGuide() == 1);
	}
	
	/**
	 * SDK销毁
	 * @param context
	 */
	public static void onDestroy(Context context) {
		// 移除浮标
		ZYFloatView.removeFloatView();
		// clearUrls runs before sAppContext is nulled, because it does nothing once the context is
		// null.
		if (getApplicationContext() != null)
			clearUrls();
		ZYFloatView.sdkInitialized = false;
		initLisnter = null;
		mHandler = null;
		fragmentActivityContext = null;
		sAppContext = null;
		rechargeListener = null;
		initLisnter = null;
		sLoginCheckForPay = false;
	}

	/**
	 * 清除充值、礼包与攻略页面的缓存地址
	 */
	public static void clearUrls() {
		// The cached recharge, gift and strategy urls are nulled only while a context is stored.
		if (getApplicationContext() != null) {
			//清除本地存储的用户信息
			ZyConfig  config = ZyConfig.getInstance();
			config.setRechargeUrl(null);
			config.setGiftUrl(null);
			config.setStrategyUrl(null);
		}
	}
	

	public static void loginCheck(Activity context, int uid, String accessToken,
			IZYLoginCheckListener listener) {
		// An empty token is reported at once with code "-2", and the listener is not stored.
		if(TextUtils.isEmpty(accessToken)){
			listener.checkResult("-2", "accessToken is NULL");
			return;
		}
		sLoginCheckListener = listener;
		LoginCheckTask task = new LoginCheckTask(context, uid, accessToken);
		// Newer platform versions run the check on the thread pool executor; older ones use the
		// default execute.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		else task.execute();
	}

	public static IZYLoginCheckListener getLoginCheckListener() {
		return sLoginCheckListener;
	}

}
