/*
 * Builds a short identifier string for the device from the first of three sources that works: the
 * telephony device id, the secure Android ID, or the Wi-Fi MAC address. Each source goes through
 * the same letter-to-digit substitution over eight characters. An exception at any stage, such as
 * from a missing permission, a null value or a string shorter than eight characters, moves on to
 * the next source, and the last resort is a fixed constant. getWifiMacAddress supplies the third
 * source and may switch Wi-Fi on briefly to read it.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class DeviceIdentifier {

    static DeviceIdentifier instance;

    /**
     * The substitution maps a..f and A..F to 1..6 and a space to 5, and copies every other
     * character as it is. For example, a device id beginning "35A9bc10" gives "35192310".
     */
    public static String getDeviceId2(Context context) {
        String deviceId;
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null id or one shorter than eight characters makes charAt throw, and control moves
            // to the Android ID branch.
            deviceId = tel.getDeviceId();
            String result = "";
            // Takes the first eight characters of the device id, while the two fallbacks take the
            // last eight.
            for (int i =0 ;i < 8; i++){
                String letter = String.valueOf(deviceId.charAt(i));
                switch (letter){
                    case "a":  result += "1"; break;
                    case "b":  result += "2"; break;
                    case "c":  result += "3"; break;
                    case "d":  result += "4"; break;
                    case "e":  result += "5"; break;
                    case "f":  result += "6"; break;
                    case " ":  result += "5"; break;
                    case "A":  result += "1"; break;
                    case "B":  result += "2"; break;
                    case "C":  result += "3"; break;
                    case "D":  result += "4"; break;
                    case "E":  result += "5"; break;
                    case "F":  result += "6"; break;

                    default :
                        result+=String.valueOf(deviceId.charAt(i)); break;
                }
            }
            return result;

        } catch (Exception e) {
            try {
                String android_id = Settings.Secure.getString(context.getContentResolver(),    Settings.Secure.ANDROID_ID);
                // The start index keeps only the last eight characters, so a 16-character id
                // starts at index 8. An id shorter than eight gives a negative index, charAt
                // throws, and the MAC branch runs.
                int index = android_id.length()-8;
                String result = "";
                for (int i =index;i< android_id.length();i++){
                    String letter = String.valueOf(android_id.charAt(i));
                    switch (letter){
                        case "a":  result += "1"; break;
                        case "b":  result += "2"; break;
                        case "c":  result += "3"; break;
                        case "d":  result += "4"; break;
                        case "e":  result += "5"; break;
                        case "f":  result += "6"; break;
                        case " ":  result += "5"; break;
                        case "A":  result += "1"; break;
                        case "B":  result += "2"; break;
                        case "C":  result += "3"; break;
                        case "D":  result += "4"; break;
                        case "E":  result += "5"; break;
                        case "F":  result += "6"; break;

                        default :
                            result+=String.valueOf(android_id.charAt(i)); break;
                    }
                }
                return result;
            } catch (Exception e1) {
                try {
                    String macAddress = getWifiMacAddress(context);
                    String result = "";
                    // This branch also maps ':' to "3". For example, "aa:bb:cc:dd:ee:ff" keeps
                    // "dd:ee:ff" and becomes "44355366".
                    for (int i = macAddress.length()-8;i< macAddress.length();i++) {
                        String letter = String.valueOf(macAddress.charAt(i));

                        switch (letter) {
                            case "a":
                                result += "1";
                                break;
                            case "b":
                                result += "2";
                                break;
                            case "c":
                                result += "3";
                                break;
                            case "d":
                                result += "4";
                                break;
                            case "e":
                                result += "5";
                                break;
                            case "f":
                                result += "6";
                                break;
                            case " ":
                                result += "5";
                                break;
                            case "A":
                                result += "1";
                                break;
                            case "B":
                                result += "2";
                                break;
                            case "C":
                                result += "3";
                                break;
                            case "D":
                                result += "4";
                                break;
                            case "E":
                                result += "5";
                                break;
                            case "F":
                                result += "6";
                                break;
                            case ":":
                                result += "3";
                                break;
                            default:
                                result += String.valueOf(macAddress.charAt(i));
                                break;
                        }
                    }
                    return result;

                } catch (Exception ex) {
                    // Reached only when all three sources threw, so this constant is the value
                    // returned below.
                    deviceId = "240647";
                }
            }
        }
        return  deviceId;
    }

    /**
     * If Wi-Fi was off, the method tries to switch it on, then reads the MAC from the current
     * connection info. The finally block switches Wi-Fi off again on every exit path. If enabling
     * throws, the MAC is read anyway while Wi-Fi is still off.
     */
    private static String getWifiMacAddress(Context context) {
        final WifiManager manager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Captured before any change so the finally block knows whether this method turned Wi-Fi
        // on.
        final boolean wifiEnabled = manager.isWifiEnabled();
        try {
            if (!wifiEnabled) {
                try {
                    manager.setWifiEnabled(true);
                } catch (Exception ex) {
                    return manager.getConnectionInfo()
                            .getMacAddress();
                }
            }
            // Any exception here, for example from a null connection info, reaches getDeviceId2
            // after the finally block has run.
            return manager.getConnectionInfo()
                    .getMacAddress();
        } finally {
            // Switch wifi back off only if it was off before
            if (!wifiEnabled) {
                try {
                    manager.setWifiEnabled(false);
                } catch (Exception ex) {
                    // the previous wifi state could not be restored
                }
            }
        }
    }
}
