/*
 * Static helpers for device control that act through the Context passed in: checking whether a
 * package has activities, finding a local 192.168.x.x address, setting up and starting a WiFi
 * hotspot, turning WiFi on and joining a network, opening a settings screen or app chosen by a
 * page name, and powering a device through a sysfs file. Several helpers block the calling thread
 * with Thread.sleep: 5 s in startHotspot when WiFi was on, 14 s in checkWifi when WiFi was off,
 * and 5 s in cs10FiscalPowerOn. Most failures are swallowed, so callers get no sign that an action
 * did not happen.
 */
package ru.quaralix.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.RecoverySystem;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class SettingsHelper {
    private static final String TAG = "stshlp";

    private static SettingsHelper m_instance = null;

    public SettingsHelper(){
        m_instance = this;
    }
    /**
     * Gives true when the activity query for an intent limited to this package yields at least one
     * match, and false for an empty or null result.
     */
    public static boolean checkPackage(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent().setPackage(packageName);
        List<ResolveInfo> acts = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);

        return acts != null && acts.size() >= 1;
    }

    /**
     * Every address of every interface is checked, and each one starting with "192.168."
     * overwrites the last. The address enumerated last wins, IPv6 addresses never match, and "" is
     * returned when nothing matches or enumeration throws.
     */
    public static String getHotspotAddress(Context context){
        String hotspotIpAddress = "";

        try {
            Enumeration<NetworkInterface> netInterfacesEnum = NetworkInterface.getNetworkInterfaces();
            while (netInterfacesEnum.hasMoreElements()) {
                NetworkInterface networkInterface = netInterfacesEnum.nextElement();
                Enumeration<InetAddress> inetAdressEnum = networkInterface.getInetAddresses();
                while (inetAdressEnum.hasMoreElements()) {
                    String ip = inetAdressEnum.nextElement().getHostAddress();
                    if (ip.startsWith("192.168.")) {
                        String name = networkInterface.getName();

                        hotspotIpAddress = ip;
                    }
                }
            }
        }
        catch(Exception ex){ }
        return hotspotIpAddress;
    }

    public static String startHotspot(Context context, String ssid, String passwd, String clientRefused) {
        // A clientRefused value of "1" limits the hotspot to 1 client and any other value allows
        // 5. A null value throws here, as does a refused write to system settings, because this
        // line is outside any try.
        Settings.System.putInt(context.getContentResolver(), "wifi_hotspot_max_client_num", clientRefused.equals("1") ? 1 : 5);

        WifiManager wManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wManager != null && wManager.isWifiEnabled())
        {
            // If WiFi was on, it is switched off and the thread waits 5 s before the access point
            // is configured.
            wManager.setWifiEnabled(false);

            try{ Thread.sleep(5000); }catch(Exception ex){} //ждём когда WIFI выключится
        }

        // 1. Making WifiConfiguration
        WifiConfiguration wificonfiguration = new WifiConfiguration();
        // SSID and key are used as given here, while checkWifi wraps its values in double quotes.
        wificonfiguration.SSID = ssid;
        wificonfiguration.preSharedKey = passwd;
        wificonfiguration.hiddenSSID = false;
        wificonfiguration.allowedAuthAlgorithms
                .set(WifiConfiguration.AuthAlgorithm.OPEN);
        wificonfiguration.allowedProtocols
                .set(WifiConfiguration.Protocol.RSN);
        // 4 = WPA2_PSK key management
        wificonfiguration.allowedKeyManagement
                .set(4);
        wificonfiguration.allowedPairwiseCiphers
                .set(WifiConfiguration.PairwiseCipher.CCMP);
        wificonfiguration.allowedGroupCiphers
                .set(WifiConfiguration.GroupCipher.CCMP);

        // A null WifiManager fails here and is caught as well. setWifiApEnabled is found by
        // reflection, and any failure ends silently, so the constant "" result says nothing about
        // whether the hotspot started.
        try {
            // WIFI_AP_STATE_ENABLED
            wManager.addNetwork(wificonfiguration);
            Method method = wManager.getClass().getMethod(
                    "setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);
                    method.invoke(wManager, wificonfiguration, true);
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Takes action only when WiFi is off. It turns WiFi on and waits 7 s, then adds and selects a
     * network with the given SSID and key and waits 7 s more, and finally reports whether any
     * network is active. When WiFi is already on, it only reports that. Lines of status text build
     * up in result, and any exception replaces all of it with the exception's text.
     */
    public static String checkWifi(Context context, String ssid, String passwd){
        String result = "";
    try {
        WifiManager wManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wManager != null && !wManager.isWifiEnabled()) {

            result += "WiFi был выключен. Включение WiFi" + "\n";
            wManager.setWifiEnabled(true);

            Thread.sleep(7000); // вернём результат через несколько секунд

            result = result + "Пытаюсь подключиться к сети " + ssid + "\n";


            WifiConfiguration config = new WifiConfiguration();
            // Station configurations take a text SSID and passphrase in double quotes, so MyNet
            // becomes "MyNet" with the quotes included.
            config.SSID = "\"".concat(ssid).concat("\"");
            config.preSharedKey = "\"".concat(passwd).concat("\"");
            int id = wManager.addNetwork(config);
            wManager.saveConfiguration();
            // Disconnecting first, then enabling the new network with disableOthers true and
            // reconnecting, makes the device switch to it rather than stay on a previous network.
            wManager.disconnect();
            wManager.enableNetwork(id, true);
            wManager.reconnect();

            Thread.sleep(7000); // вернём результат через несколько секунд

            ConnectivityManager cm =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // The active network can be of any type, so a mobile data connection also counts as
            // connected here.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();

            result = result + "Интернет: " + ((isConnected) ? "есть" : "нет") + "\n";
        } else {
            result += "WiFi уже был включен до этого" + "\n";
        }
    }
        catch(Exception ex){
            result = ex.toString();
        }
        return result;
    }

    /**
     * Known page names open a settings screen or start an action. Any other non-empty name is
     * launched as a package name, and an empty name or "hkb" does nothing. Branches that build an
     * intent fall through to the launch at the end, which adds FLAG_ACTIVITY_NEW_TASK so that a
     * non-Activity context can start it. modelName is read only for "security" and "eth", and a
     * null pageName throws.
     */
    public static void showSettingsPage(String pageName, String modelName, Context context){

        Intent intent = null;

        if(pageName.equals("hitob")){
            try {
                // The thread is started and the method returns at once, without waiting for it.
                new RunHitOpThread(context).start();
            }
            catch(Exception e){ }
            return;
        }
        else if(pageName.equals("storka")){
            try {
                // Quick settings are expanded by reflection on StatusBarManager through the
                // "statusbar" service; any failure is ignored.
                Object statusBarService = context.getSystemService("statusbar");
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                Method expandSettings = statusbarManager.getMethod("expandSettingsPanel");
                expandSettings.invoke(statusBarService);
            }
            catch(Exception e){}
        }
        else if(pageName.equals("rtest")){
            try{
                // Hands a fixed update package path to RecoverySystem; a missing file or a refused
                // call is ignored.
                RecoverySystem.installPackage(context, new File("/sdcard/Download/ota/update.zip"));
            }
            catch(Exception e){}
        }
        else if(pageName.equals("fullSts")){
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        else if(pageName.equals("mtkFileManager")){
            intent = context.getPackageManager().getLaunchIntentForPackage("com.mediatek.filemanager");
            if (intent != null)
                intent.putExtra("saved_path", "/storage/emulated/0");
        }
        else if(pageName.equals("appStore")) {
            intent = context.getPackageManager().getLaunchIntentForPackage("org.fdroid.fdroid");
            if (intent != null)
                intent.putExtra("extraTab", true);
        }
        else if(pageName.equals("tvqs")) {
            // Here the device's own Build.MODEL, lowercased, is checked against four names instead
            // of the modelName parameter.
            String model = Build.MODEL.toLowerCase();
            if(model.equals("mhr-01-f-3") || model.equals("mhr-01-f-3-dev") || model.equals("mhr-01-f-3-ltb") || model.equals("mhr-01-f-3-lfp"))
                intent = context.getPackageManager().getLaunchIntentForPackage("com.islonline.isllight.mobile.android");
            else
                intent = context.getPackageManager().getLaunchIntentForPackage("com.teamviewer.quicksupport.market");
        }
        else if(pageName.equals("myself")){
            intent = context.getPackageManager().getLaunchIntentForPackage("ru.quaralix.org.sdklauncher");
        }
        else if(pageName.equals("date")){
            intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        }
        else if(pageName.equals("wifi")){
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        }
        else if(pageName.equals("inputMethod")){
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The picker is shown directly and intent stays null, so no activity is started below.
            inputMethodManager.showInputMethodPicker();
        }
        else if(pageName.equals("display")){
            intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        }
        else if(pageName.equals("security")){
            // For these five model names the lock-screen chooser component is targeted explicitly
            // instead of the general security settings.
            if(modelName.equals("tps570") || modelName.equals("tps390") || modelName.equals("limon") || modelName.equals("irbis") || modelName.equals("i80alpha")){
                intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setClassName("com.android.settings",
                        "com.android.settings.ChooseLockGeneric");
            }
            else
                intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        }
        else if(pageName.equals("eth")){
            if(modelName.equals("tps570")) {
                intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setClassName("com.android.settings", "com.android.settings.Settings$EthernetSettingsActivity");
            }
            else
                intent = new Intent(Settings.ACTION_SETTINGS);
        }
        else if(pageName.equals("mobileData")){
            intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setClassName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity");
        }
        else if(pageName.equals("gsm")){
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }
        else if(pageName.equals("bluetooth")){
            intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        }
        else if(pageName.equals("hkb"))
            ;
        else if(pageName.length() > 0){
            // A name with no launchable package gives a null intent, and the exception from
            // startActivity is swallowed.
            try{ context.startActivity(context.getPackageManager().getLaunchIntentForPackage(pageName)); }catch(Exception ex){}
            return;
        }

        // intent is null when the branch built none or the target package is not installed.
        if(intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // mtk
    public static void showSystemFileManager(String pathToSave, Context context){
        {
            // If the package is not installed, nothing happens. A null path opens the app without
            // a saved_path extra.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.mediatek.filemanager");
            if( intent != null )
            {
                if( pathToSave != null )
                    intent.putExtra("saved_path", pathToSave);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static void cs10FiscalPowerOn(){
        try{
            // Writes "1" to the taxdev_pwren sysfs file and closes the stream in finally even if
            // the write fails. The 5 s wait runs only after a successful write, because any
            // exception skips it and is only printed.
            FileOutputStream powerTaxStream = new FileOutputStream(new File("/sys/devices/platform/tax_dev/taxdev_pwren"));
            try { powerTaxStream.write("1".getBytes()); } finally { powerTaxStream.close(); }

            Thread.sleep(5000);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
