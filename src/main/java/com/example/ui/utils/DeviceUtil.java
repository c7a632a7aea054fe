package com.example.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the device: screen, app version, network names and addresses.
 */
public class DeviceUtil {
    /**
     * Returned in place of an operator name, so callers always get text back.
     */
    private static final String NO_SIM = "没有获取到sim卡信息,请开启权限";

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * The app's version name, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The SIM's operator (中国移动, 中国联通, 中国电信 or its own name), or a notice when no SIM can be
     * read, e.g. for lack of permission.
     */
    public static String getOperators(Context context) {
        String operator;
        String name;
        try {
            // A SecurityException from these calls gives the notice instead of a crash.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operator = tm.getSimOperator();
            name = tm.getSimOperatorName();
        } catch (SecurityException e) {
            return NO_SIM;
        }
        // An empty code, meaning no SIM is ready, also gives the notice.
        if (TextUtils.isEmpty(operator)) {
            return NO_SIM;
        }
        // The code is the MCC and MNC as getSimOperator returns them. Any code not listed falls
        // back to the operator's name, then to the code itself.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return TextUtils.isEmpty(name) ? operator : name;
        }
    }

    /**
     * The connected Wi-Fi's name without the quotes Android puts around it.
     */
    public static String getWifiName(Context context) {
        String ssid = wifiInfo(context).getSSID();
        // Example: "Home", quotes included, becomes Home.
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    /**
     * The connected Wi-Fi's signal in dBm.
     */
    public static int getWifiSignalStrength(Context context) {
        // The value is negative, and nearer 0 means stronger: -50 is stronger than -80.
        return wifiInfo(context).getRssi();
    }

    private static WifiInfo wifiInfo(Context context) {
        // Uses the application context, so an activity is not held by the Wi-Fi service.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    /**
     * The first DNS server the system property names, or "" when it cannot be read.
     */
    public static String getLocalDNS() {
        try {
            // getprop prints the value on its first line; the line is empty when the property is
            // unset.
            Process process = Runtime.getRuntime().exec(new String[]{"getprop", "net.dns1"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, or "" if there is none.
     */
    public static String getLocalIpAddress() {
        try {
            // A null interface list throws inside the try and gives "". Addresses are read in the
            // system's interface order, so on several networks the first interface listed wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
