/*
 * Lazily created singleton that captures device id, subscriber id and the default locale's country
 * and language once, using ZYGameManager's application context, while the network type is read
 * anew on every call.
 */
package unnamed;

import android.content.Context;

import com.eltavo.pay.sdk.ZYGameManager;

import java.util.Locale;

public final class DeviceInfo {

    private String deviceId;

    private String imsi;

    private String country;

    private String language;

    private static DeviceInfo instance;

    private DeviceInfo() {
        loadLocaleInfo();
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the application context
     * must already be available at the first call.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private void loadLocaleInfo() {

        Context context = ZYGameManager.getApplicationContext();

        deviceId = DeviceUtils.getDeviceId(context);

        imsi = DeviceUtils.getSubscriberId(context);

        country = Locale.getDefault().getCountry();

        language = Locale.getDefault().getLanguage();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImsi() {
        return imsi;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public int getNetworkType() {
        return NetworkUtils.getNetworkType(ZYGameManager.getApplicationContext());
    }
}
