/*
 * Exercises MainActivity's helpers for other installed apps against a package registered in
 * Robolectric's package manager: listing, label, icon as PNG bytes, and launching by package name.
 * It also checks the static showToast, which joins messages shown in quick succession into one
 * toast and shows a later message alone.
 */
package ru.quaralix.cbcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsLabelsDrawsAndStartsAnotherApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The package gets info, an icon and a launcher activity, so listing, labelling, the logo
        // and the launch all resolve.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = "com.other";
        other.applicationInfo.nonLocalizedLabel = "Other app";
        shadowOf(activity.getPackageManager()).installPackage(other);
        shadowOf(activity.getPackageManager()).setApplicationIcon("com.other", new ColorDrawable(0xFF00FF00));
        ComponentName launcher = new ComponentName("com.other", "com.other.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes com.other.Main the launcher entry for the package, and
        // the startApp check expects exactly this component.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        ApplicationInfo found = null;
        // getInstalledPackages is static and returns a raw list, so its entries are cast. If
        // com.other appeared twice, the last match would be kept.
        for (Object app : (List<?>) MainActivity.getInstalledPackages()) {
            if ("com.other".equals(((ApplicationInfo) app).packageName)) {
                found = (ApplicationInfo) app;
            }
        }
        assertNotNull(found);
        assertEquals("Other app", activity.getAnotherApplicationLabel(found));
        // A null ApplicationInfo gives a null label rather than an exception.
        assertNull(activity.getAnotherApplicationLabel(null));
        byte[] png = activity.getAnotherApplicationLogo(found);
        // A ColorDrawable has no intrinsic size (-1), yet the logo still decodes, 1 pixel wide.
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(1, decoded.getWidth());
        // An icon that is a bitmap already stays usable after its logo is taken.
        Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        shadowOf(activity.getPackageManager()).setApplicationIcon("com.other", new BitmapDrawable(activity.getResources(), icon));
        assertNotNull(activity.getAnotherApplicationLogo(found));
        assertFalse(icon.isRecycled());

        activity.startApp("com.other");
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        // Starting the app's own package leads back to MainActivity.
        activity.startApp(activity.getPackageName());
        assertEquals(new ComponentName(activity, MainActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void toastsArrivingTogetherAreMerged() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing the last toast time makes "A" count as a fresh toast.
        MainActivity.smLastToastDate = null;
        // "A" and "B", shown back to back, reach the screen as one toast text "A\n\nB" once the
        // main looper runs.
        MainActivity.showToast("A", false);
        MainActivity.showToast("B", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A\n\nB", ShadowToast.getTextOfLatestToast());

        // The last toast is set to 3 seconds ago, so "C" is not merged and shows alone.
        MainActivity.smLastToastDate = new java.util.Date(System.currentTimeMillis() - 3000);
        MainActivity.showToast("C", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("C", ShadowToast.getTextOfLatestToast());
        // The check is ">= 2" rather than an exact count of toasts.
        assertTrue(ShadowToast.shownToastCount() >= 2);
    }
}
