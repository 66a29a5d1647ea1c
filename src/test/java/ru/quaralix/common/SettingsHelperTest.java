/*
 * Checks SettingsHelper against Robolectric's application shadow. showSettingsPage turns a page
 * key and a model string into an activity intent, or into nothing when the needed package has no
 * launcher activity. checkPackage reports exactly that. startHotspot and checkWifi drive the
 * shadow WifiManager and return status text in Russian. The shadow records started activities in
 * order and getNextStartedActivity pops one each time, so each assertion reads the intent of the
 * call just before it.
 */
package ru.quaralix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Registers a MAIN/LAUNCHER activity for the package. That is all checkPackage, and the page
     * keys that need an installed app, look for.
     */
    private void install(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void opensEachKindOfPage() {
        // Pages of apps that are not installed open nothing.
        SettingsHelper.showSettingsPage("mtkFileManager", "", app);
        SettingsHelper.showSettingsPage("appStore", "", app);
        // Neither call queued an intent, so the queue is empty.
        assertNull(shadowApp.getNextStartedActivity());
        install("com.mediatek.filemanager");
        install("org.fdroid.fdroid");
        install("com.teamviewer.quicksupport.market");
        // Only a package registered by install counts as present.
        assertTrue(SettingsHelper.checkPackage(app, "org.fdroid.fdroid"));
        assertFalse(SettingsHelper.checkPackage(app, "com.absent"));

        SettingsHelper.showSettingsPage("wifi", "", app);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        // The model "tps570" picks a fixed settings component. Any other model falls back to the
        // generic security action.
        SettingsHelper.showSettingsPage("security", "tps570", app);
        assertEquals("com.android.settings.ChooseLockGeneric", shadowApp.getNextStartedActivity().getComponent().getClassName());
        SettingsHelper.showSettingsPage("security", "other", app);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        SettingsHelper.showSettingsPage("eth", "tps570", app);
        assertEquals("com.android.settings.Settings$EthernetSettingsActivity", shadowApp.getNextStartedActivity().getComponent().getClassName());
        SettingsHelper.showSettingsPage("appStore", "", app);
        // The appStore intent carries extraTab set to true.
        assertTrue(shadowApp.getNextStartedActivity().getBooleanExtra("extraTab", false));
        SettingsHelper.showSettingsPage("tvqs", "", app);
        assertEquals("com.teamviewer.quicksupport.market", shadowApp.getNextStartedActivity().getComponent().getPackageName());
        SettingsHelper.showSettingsPage("mtkFileManager", "", app);
        // With an empty second argument, the file manager opens at this default path.
        assertEquals("/storage/emulated/0", shadowApp.getNextStartedActivity().getStringExtra("saved_path"));
        // A key that is an installed package name launches that package.
        SettingsHelper.showSettingsPage("org.fdroid.fdroid", "", app);
        assertEquals("org.fdroid.fdroid", shadowApp.getNextStartedActivity().getComponent().getPackageName());
        // "hkb" and a package that isn't installed both start nothing, so one null check covers
        // both.
        SettingsHelper.showSettingsPage("hkb", "", app);
        SettingsHelper.showSettingsPage("com.absent", "", app);
        assertNull(shadowApp.getNextStartedActivity());

        SettingsHelper.showSystemFileManager("/sdcard/Download", app);
        Intent fileManager = shadowApp.getNextStartedActivity();
        assertEquals("/sdcard/Download", fileManager.getStringExtra("saved_path"));
        // The flags must be exactly NEW_TASK, which an activity started from a non-Activity
        // context needs. No other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, fileManager.getFlags());
    }

    @Test
    public void startsTheHotspotAndReportsWifi() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so checkWifi reports switching it on.
        wifi.setWifiEnabled(false);
        // An empty string means success. The client limit "1" is stored as the int 1 in
        // Settings.System.
        assertEquals("", SettingsHelper.startHotspot(app, "cashbox", "secret12", "1"));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "wifi_hotspot_max_client_num"));
        // The text reads: Wi-Fi was off, enabling Wi-Fi, trying to connect to net, internet: yes.
        // Each line ends with a newline.
        assertEquals("WiFi был выключен. Включение WiFi\nПытаюсь подключиться к сети net\nИнтернет: есть\n",
                SettingsHelper.checkWifi(app, "net", "pass"));
        assertTrue(wifi.isWifiEnabled());
        // The new network is the last configured one, and its SSID is stored in quotes, as
        // WifiConfiguration expects.
        assertEquals("\"net\"", wifi.getConfiguredNetworks().get(wifi.getConfiguredNetworks().size() - 1).SSID);
        // A second call with Wi-Fi already on gives only the line "Wi-Fi was already on".
        assertEquals("WiFi уже был включен до этого\n", SettingsHelper.checkWifi(app, "net", "pass"));
        String hotspotAddress = SettingsHelper.getHotspotAddress(app);
        // The hotspot address may be empty under Robolectric, so either an empty string or a
        // 192.168. address is accepted.
        assertTrue(hotspotAddress.isEmpty() || hotspotAddress.startsWith("192.168."));
    }
}
