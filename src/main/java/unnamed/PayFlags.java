package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;

/**
 * 支付相关请求的基类：显示进度框、等待网络、打开支付页面
 */
public abstract class PayFlags extends AsyncTask<Void, Void, Void> {
	/** 网页是否已加载完成，返回键交给网页处理 */
	public static boolean pageLoaded = false;
	public static boolean flag = false;

	private final Context context;
	private final String message;
	private ProgressDialog progressDialog = null;
	protected boolean networkAvailable;

	public PayFlags(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		networkAvailable = NetworkUtils.isNetworkConnected(context);
		Logger.logInfoTag("pay", "pay---" + networkAvailable);
		if (ZYGameManager.getContextFromCPContext() != null) {
			progressDialog = new ProgressDialog(ZYGameManager.getContextFromCPContext());
		} else {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... args) {
		return runInBackground(args);
	}

	/**
	 * 网络未连接时打开数据网络，最多等待10秒
	 */
	protected Void runInBackground(Void... args) {
		if (!networkAvailable) {
			NetworkUtils.enableGprs(context);
			long t1 = System.currentTimeMillis();
			try {
				while (!networkAvailable && System.currentTimeMillis() - t1 <= 10 * 1000) {
					Thread.sleep(500);
					networkAvailable = NetworkUtils.isNetworkConnected(context);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 请求失败的提示：服务器返回的说明，没有返回时为网络连接失败
	 */
	static String failMessage(BaseResponse result, Context context) {
		return result != null ? result.getStatus().message
				: context.getString(ResourceUtil.getStringId(context, "net_work_fail"));
	}

	protected void openRechargePage(PayParams params, String url, Context context) {
		showCachedRecharge(params, url, context);
	}

	protected void openStrategyPage(String url, Context context) {
		showCachedPage(url, context);
	}

	/**
	 * 打开已缓存地址的页面(礼包、攻略)
	 */
	public static void showCachedPage(String url, Context context) {
		showCachedRecharge(null, url, context);
	}

	/**
	 * 打开已缓存地址的充值页面
	 */
	public static void showCachedRecharge(PayParams params, String url, Context context) {
		ZYGameManager.startRechargeActivity(params, url, context);
	}
}
