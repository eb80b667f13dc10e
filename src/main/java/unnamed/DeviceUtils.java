/*
 * Static helpers that read device identifiers and the app version from Android system services,
 * and generate random strings and shorts. The identifier lookups fall back to the Wi-Fi MAC
 * without colons when telephony returns nothing. They print failures instead of throwing them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String deviceId = null;

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null from getDeviceId() makes toLowerCase() throw, and a SecurityException can
            // also occur; the catch turns both into the MAC fallback below.
            deviceId = tm.getDeviceId().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return getMacAddress(context);
    }

    public static String getSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = null;

        try {
            subscriberId = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(subscriberId)) {
            return subscriberId;
        }
        return getMacAddress(context);
    }

    public static String getAppVersion(Context context) {
        // Stays "" if the package lookup throws; versionName itself may still be null.
        String appVersion = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        StringBuffer macStr = new StringBuffer(15);
        WifiInfo wi = wm.getConnectionInfo();
        String address = null;
        // The address is read only once wi is known to be non-null; with no connection info or no
        // address, the method returns "".
        if (wi != null && !TextUtils.isEmpty(address = wi.getMacAddress())) {
            // Dropping the colons turns "aa:bb:cc:dd:ee:ff" into "aabbccddeeff".
            String[] addresses = address.split(":");
            for (int i = 0; i < addresses.length; i++) {
                macStr.append(addresses[i]);
            }
        }

        return macStr.toString();
    }


    public static String randomAlphanumeric(int count) {
        StringBuffer str = new StringBuffer();
        Random random = new Random();
        String baseStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int size = baseStr.length();

        // Each position is an independent pick from the 36 upper-case letters and digits; a count
        // of zero or less gives "".
        for (int i = 0; i < count; i++) {

            int number = random.nextInt(size);
            str.append(baseStr.substring(number, number + 1));
        }

        return str.toString();
    }

    public static String randomDigits(int length) {
        StringBuffer number = new StringBuffer();
        Random random = new Random();
        String digits = "0123456789";
        int baseCount = digits.length();

        // Leading zeros are kept because the result is a string, so a length of 3 can give "007".
        for (int i = 0; i < length; i++) {
            int r = random.nextInt(baseCount);
            number.append(digits.substring(r, r + 1));
        }

        return number.toString();
    }

    public static short randomShort() {
        double d = Math.random();
        double maxShort = (Short.MAX_VALUE);
        // Math.random() is in [0, 1), so the truncating cast gives 0 to 32766 and never a negative
        // value; for example 0.5 becomes 16383.5 and then 16383.
        return (short) (d * maxShort);
    }


}
