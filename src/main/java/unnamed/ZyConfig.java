/*
 * Holds the SDK configuration as a lazily created singleton. Construction runs init, which loads a
 * properties file from external storage and creates that file if it is absent. It then reads app
 * id, app key, channel and API URL through AppUtils.getMetaData and restores the saved AppInfo
 * from shared preferences. Finally it starts a fresh LoginSession and generates a random DES key
 * and IV, keeping their RSA-encrypted Base64 forms for getEncryptedKey and getEncryptedIv. The
 * getters for app id, app key and channel throw a checked Exception, undeclared, when the value is
 * missing.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.eltavo.pay.sdk.ZYGameManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

@SuppressWarnings("unchecked")
public class ZyConfig {

	/**
	 * Default modulus, in hex, used by generateKeys until setRsaModulus replaces it.
	 */
	private static final String RSA_MODULUS_HEX = "D2FFD013976967292412A36501AC1911387920116A540BBB3DAB1843C9EFA42B4856E9651A33287C4232286F63E770E744F95C5DDC443EF0344EE6E2E14FBC3B";

	public static final String SDK_VERSION = "2.1.5";

	public static final short PROTOCOL_VERSION = 0x0010;

	private static final String APP_ID_KEY = "zy_app_id";

	private static final String APP_KEY_KEY = "zy_app_key";

	/**
	 * Computed once, at class load, from the external storage root; it ends with a separator so
	 * file names can be appended.
	 */
	public static final String STORAGE_DIR = Environment
			.getExternalStorageDirectory() + File.separator + ".ExampleGame"
			+ File.separator;

	public static final String PROPERTIES_PATH = STORAGE_DIR
			+ "ExampleGame.properties";

	private static final String PHONE_ID_KEY = "phone_id";

	private static final String MESSAGE_LAST_ID_KEY = "message_app_last_id";

	private static ZyConfig instance;
	private static final String PREFS_NAME = "zy";
	private static final String USER_PREFS_KEY = "user";
	private static final String APP_INFO_KEY = "app_info";

	private Properties properties;
	/**
	 * appId and appKey are static, so init reads them only while they are null or empty.
	 */
	private static String appId;
	private static String appKey;
	private AppInfo appInfo;
	private String rsaModulus;
	private String sessionId;
	private LoginSession session;

	/**
	 * 默认渠道
	 */
	private static final String DEFAULT_CHANNEL = "-1";

	/**
	 * 混淆key
	 */
	private String encryptedKey;

	/**
	 * 混淆iv
	 */
	private String encryptedIv;

	/**
	 * Starts as the DEFAULT_CHANNEL constant itself; init compares by reference, so readChannel
	 * runs only while channel still refers to that constant.
	 */
	private static String channel = DEFAULT_CHANNEL;

	private static final String CHANNEL_KEY = "zy_channel";

	private static final String API_URL_KEY = "zy_server_url";

	/**
	 * 由32位0组成的默认会话ID。
	 */
	public static final String ZERO_ID = "00000000000000000000000000000000";

	private String strategyUrl;

	private static final String AUTO_LOGIN_KEY = "is_auto_login";

	private String rechargeUrl;
	/** 礼包页面地址 */
	private String giftUrl;

	private ZyConfig() {
		init();
	}

	public synchronized static ZyConfig getInstance() {
		if (instance == null) {
			instance = new ZyConfig();
		}
		return instance;
	}

	/**
	 * 读取配置文件
	 */
	private void init() {
		loadProperties();
		if (TextUtils.isEmpty(appId)) {
			appId = readAppId();
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = readAppKey();
		}
		if (channel == DEFAULT_CHANNEL) {
			channel = readChannel();
		}
		// The API URL is pushed into ZyApiClient.apiUrl on every init, falling back to
		// ZyApiClient.DEFAULT_API_URL when the metadata is empty.
		ZyApiClient.apiUrl = readApiUrl();
		// Each new instance starts with ZERO_ID as its session id until setSessionId is called.
		sessionId = ZyConfig.ZERO_ID;
		appInfo = loadAppInfo();
		// rsaModulus must be set before generateKeys, which encrypts with it, so this assignment
		// comes first and initSession and generateKeys run last.
		rsaModulus = RSA_MODULUS_HEX;
		initSession();
		generateKeys();
	}

	public void initSession() {
		// Public, so the session can be reset later; getSession returns whichever LoginSession was
		// created most recently.
		session = new LoginSession();
	}

	public LoginSession getSession() {
		return session;
	}

	/**
	 * 读取从配置文件读取appId，如果不存在，则返回null
	 * 
	 * @return
	 */
	private String readAppId() {
		return AppUtils.getMetaData(ZYGameManager.getApplicationContext(),
				APP_ID_KEY);

	}

	/**
	 * 读取保存在本地的app信息
	 * 
	 * @return
	 */
	private AppInfo loadAppInfo() {
		// A missing entry passes null to the AppInfo constructor, so appInfo is not null right
		// after init, and hasAppInfo decides from the app name instead.
		String jsonStr = ZYGameManager.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, 0).getString(APP_INFO_KEY,
						null);
		return new AppInfo(jsonStr);
	}

	/**
	 * 删除本地所有的应用数据
	 */
	public void clearLocalData(Context context) {
		// clear removes every key in this preferences file, including the saved phone id, message
		// last id and app info, not only the app info; appInfo becomes null, so hasAppInfo returns
		// false.
		appInfo = null;
		context.getSharedPreferences(PREFS_NAME, 0).edit().clear().commit();
	}

	/**
	 * 读取从配置文件读取channel，如果不存在，则返回DEFAULT_CHANNEL
	 * 
	 * @return
	 */
	private String readChannel() {
		String result = ZyConfig.DEFAULT_CHANNEL;
		String channel = AppUtils.getMetaData(
				ZYGameManager.getApplicationContext(), CHANNEL_KEY);
		// An empty value counts as missing as well, so the result is never empty.
		if (!TextUtils.isEmpty(channel)) {
			result = channel;
		}
		return result;
	}

	/**
	 * 读取从配置文件读取服务器地址，如果不存在，则返回默认地址
	 * 
	 * @return
	 */
	private String readApiUrl() {
		String url = AppUtils.getMetaData(
				ZYGameManager.getApplicationContext(), API_URL_KEY);
		return TextUtils.isEmpty(url) ? ZyApiClient.DEFAULT_API_URL : url;
	}

	/**
	 * 读取从配置文件读取messageLastId，如果不存在，则返回0
	 * 
	 * @return 0代表无该消息
	 */
	private int readMessageLastId() {
		return ZYGameManager.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, 0).getInt(
						MESSAGE_LAST_ID_KEY, 0);
	}

	/**
	 * 读取或生成手机ID，如果不存在，则从设备获取，获取不到则随机生成
	 * 
	 * @return
	 */
	private String readOrCreatePhoneId() {
		// Tries, in order, the value saved in preferences, then the MAC address from DeviceUtils,
		// then a random UUID. A generated value is saved, so later calls return the same id.
		String phoneId = ZYGameManager.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, 0).getString(PHONE_ID_KEY,
						"");
		if (TextUtils.isEmpty(phoneId)) {
			phoneId = DeviceUtils.getMacAddress(ZYGameManager
					.getApplicationContext());
			if (TextUtils.isEmpty(phoneId)) {
				phoneId = UUID.randomUUID().toString();
			}
			savePhoneId(phoneId);
		}
		return phoneId;
	}

	private boolean savePhoneId(String phoneId) {
		// commit writes synchronously and returns whether the write succeeded; readOrCreatePhoneId
		// does not check this result.
		return ZYGameManager.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, 0).edit()
				.putString(PHONE_ID_KEY, phoneId).commit();
	}

	/**
	 * 读取从配置文件读取appKey，如果不存在，则返回null
	 * 
	 * @return
	 */
	private String readAppKey() {
		return AppUtils.getMetaData(ZYGameManager.getApplicationContext(),
				APP_KEY_KEY);
	}

	/**
	 * 生成加密的key和iv
	 */
	public synchronized void generateKeys() {
		// The plain key and IV go to DesCipher first, and then the same fields are overwritten
		// with their RSA-encrypted Base64 text. Alphanumeric characters encode to one byte each,
		// so DesCipher receives 24 and 8 bytes. If encryption throws, the trace is printed and a
		// field that was not yet replaced keeps its plain value.
		encryptedKey = DeviceUtils.randomAlphanumeric(24);
		encryptedIv = DeviceUtils.randomAlphanumeric(8);
		DesCipher.setKey(encryptedKey.getBytes());
		DesCipher.setIv(encryptedIv.getBytes());

		try {
			// NO_WRAP keeps the Base64 output on one line without line breaks.
			encryptedKey = new String(Base64.encode(RsaEncryptor
					.encryptByPublicKey(encryptedKey.getBytes(),
							rsaModulus, RsaEncryptor.PUBLIC_EXPONENT), Base64.NO_WRAP));
			encryptedIv = new String(Base64.encode(RsaEncryptor
					.encryptByPublicKey(encryptedIv.getBytes(),
							rsaModulus, RsaEncryptor.PUBLIC_EXPONENT), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载properties文件
	 */
	private void loadProperties() {
		File file = new File(PROPERTIES_PATH);
		// A new empty Properties is created before reading, so a failed read leaves it empty
		// rather than null.
		properties = new Properties();
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				properties.load(fis);
				fis.close();
				// Clearing the reference after close stops the finally block from closing the
				// stream a second time.
				fis = null;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null)
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		} else {
			try {
				// The file is created empty here because saveProperties writes only to a file that
				// already exists.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取app密钥appKey
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getAppKey() {
		try {
			// Both null and empty count as missing; sneakyThrow rethrows the checked Exception
			// although the signature declares nothing.
			if (TextUtils.isEmpty(appKey)) {
				throw new Exception("app_key不可为空！");
			} else {
				return appKey;
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	public String getEncryptedKey() {
		return encryptedKey;
	}

	public String getEncryptedIv() {
		return encryptedIv;
	}

	/**
	 * 设置服务器端应用的modulus密钥
	 * 
	 * @param modulusHex
	 */
	public void setRsaModulus(String modulusHex) {
		rsaModulus = modulusHex;
	}

	/**
	 * 设置会话ID
	 * 
	 * @param sessionId
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 获取渠道名称
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getChannel() {
		try {
			// Only null fails here; readChannel substitutes DEFAULT_CHANNEL for a missing value,
			// so an instance set up by init passes.
			if (channel == null) {
				throw new Exception("渠道不可为空！");
			} else {
				return channel;
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * 设置应用默认信息
	 * 
	 * @param appInfo
	 */
	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
		String jsonNode = null;
		// Without a named app, null is stored; in SharedPreferences, putString with null removes
		// the key, so a later loadAppInfo receives null.
		if (hasAppInfo()) {
			jsonNode = this.appInfo.toJson(true);
		}
		ZYGameManager.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, 0).edit()
				.putString(APP_INFO_KEY, jsonNode).commit();
	}

	/**
	 * 获取默认应用信息
	 * 
	 * @return
	 */
	public AppInfo getAppInfo() {
		return appInfo;
	}

	/**
	 * 是否存在默认应用信息
	 * 
	 * @return
	 */
	public boolean hasAppInfo() {
		return appInfo != null && !TextUtils.isEmpty(appInfo.getAppName());
	}

	public static String getAppId() {
		try {
			if (TextUtils.isEmpty(appId)) {
				throw new Exception("app_id不可为空！");
			} else {
				return appId;
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	public String getRsaModulus() {
		return rsaModulus;
	}

	public String getSessionId() {
		// A null or empty session id reads back as ZERO_ID, e.g. after setSessionId(null).
		return TextUtils.isEmpty(sessionId) ? ZERO_ID : sessionId;
	}

	boolean saveProperties() {
		boolean bool = false;
		File file = new File(PROPERTIES_PATH);
		// Returns true only when store and close both succeed; a null comment argument makes store
		// write no comment line.
		if (file.exists()) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);

				properties.store(fos, null);
				fos.close();
				fos = null;
				bool = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return bool;
	}

	public String getRechargeUrl() {
		return rechargeUrl;
	}

	public void setRechargeUrl(String rechargeUrl) {
		this.rechargeUrl = rechargeUrl;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public String getStrategyUrl() {
		return strategyUrl;
	}

	public void setStrategyUrl(String strategyUrl) {
		this.strategyUrl = strategyUrl;
	}

	/**
	 * 不经包装地抛出受检异常
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to the type variable T is erased, so it checks nothing and the original
		// exception is thrown unchanged. The RuntimeException return type only lets callers write
		// throw sneakyThrow(e); no value is ever returned.
		throw (T) thrown;
	}
}
