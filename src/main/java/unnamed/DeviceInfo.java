package unnamed;

import android.content.Context;

import com.eltavo.pay.sdk.ZYGameManager;

import java.util.Locale;

public final class DeviceInfo {

    private String deviceId;

    private String deviceSerial;

    private String country;

    private String language;

    private static DeviceInfo instance;

    private DeviceInfo() {
        loadLocaleInfo();
    }

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private void loadLocaleInfo() {

        Context context = ZYGameManager.getApplicationContext();

        deviceId = DeviceUtils.getDeviceId2(context);

        deviceSerial = DeviceUtils.getSubscriberId(context);

        country = Locale.getDefault().getCountry();

        language = Locale.getDefault().getLanguage();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getCountry2() {
        return country;
    }

    public String getLanguage2() {
        return language;
    }

    public int getNetworkType() {
        return NetworkUtils.getNetworkType(ZYGameManager.getApplicationContext());
    }
}
