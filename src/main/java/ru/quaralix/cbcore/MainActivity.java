/*
 * Hosts a Qt activity and adds helpers that list installed applications, turn an application's
 * label and icon into a string and PNG bytes, launch an app by package name, and show toasts. The
 * static getInstalledPackages and showToast reach the activity through smInstance, so an instance
 * must have been constructed before either is called. Application records are passed around as
 * Object: items from the list returned by getInstalledPackages are what getAnotherApplicationLabel
 * and getAnotherApplicationLogo cast back to ApplicationInfo. Toast texts sent less than three
 * whole seconds apart are joined into one toast.
 */
package ru.quaralix.cbcore;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.qtproject.qt5.android.bindings.QtActivity;

import timber.log.Timber;

public class MainActivity extends QtActivity{

    /**
     * Each new instance overwrites this, so the static methods always act through the most
     * recently constructed activity, and they throw a NullPointerException if none has been
     * constructed yet.
     */
    private static MainActivity smInstance;
    public MainActivity(){
        smInstance = this;
    }

    /**
     * Messages of the current burst of toasts, which showToast joins into one text.
     */
    static List smToastList = new ArrayList<String>();
    /**
     * Time of the previous showToast call; it stays null until the first call, which then always
     * starts a new burst.
     */
    static Date smLastToastDate = null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Planted once for the process, however often the activity is created again.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
    }

    /**
     * The result is the List of ApplicationInfo from PackageManager, typed as Object;
     * GET_META_DATA also loads each entry's meta-data bundle.
     */
    public static Object getInstalledPackages(){
        PackageManager pm = smInstance.getPackageManager();

        return pm.getInstalledApplications(PackageManager.GET_META_DATA);
    }

    public String getAnotherApplicationLabel(Object anotherApp)
    {
        PackageManager pm = getPackageManager();
        ApplicationInfo app = (ApplicationInfo) anotherApp;
        // Any non-null argument that is not an ApplicationInfo already threw a ClassCastException
        // on the cast above.
        if (app == null)
            return null;
        CharSequence appLabel = pm.getApplicationLabel(app);

        return appLabel.toString();
    }

    /**
     * A BitmapDrawable gives its own bitmap, and a null bitmap there makes the method return null.
     * Any other drawable is drawn into a new ARGB_8888 bitmap at its intrinsic size, so an icon
     * reporting 48 by 48 gives a 48 by 48 image. When a side is 0 or less, a 1 by 1 bitmap is used
     * instead.
     */
    public byte[] getAnotherApplicationLogo(Object anotherApp){
        PackageManager pm = getPackageManager();
        ApplicationInfo app = (ApplicationInfo) anotherApp;
        if(app == null)
            return null;
        Drawable iconDrawable = pm.getApplicationIcon(app);

        Bitmap bitmap = null;
        if (iconDrawable == null)
            return null;
        else if (iconDrawable instanceof BitmapDrawable) {
            // Type cast the drawable as a bitmap
            BitmapDrawable bitmapDrawable = (BitmapDrawable) iconDrawable;
            // If the icon has a bitmap return it
            if (bitmapDrawable.getBitmap() != null) {
                bitmap = bitmapDrawable.getBitmap();
            }
        } else {
            // Create a new bitmap for the icon
            if (iconDrawable.getIntrinsicWidth() <= 0 || iconDrawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);  // Single color bitmap
            } else {
                bitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);  // Icon size bitmap
            }
            // Draw the icon
            try {
                Canvas canvas = new Canvas(bitmap);
                iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                iconDrawable.draw(canvas);
            }
            catch(Exception e){
            }
        }
        if(bitmap == null){
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        // This must stay after compress, because a recycled bitmap can no longer be encoded. Only
        // the bitmap drawn here is freed: a BitmapDrawable's own one may be shared.
        if (!(iconDrawable instanceof BitmapDrawable)) {
            bitmap.recycle(); // free memory
        }

        return byteArray;
    }

    /**
     * getLaunchIntentForPackage gives null for a package with no launchable activity, and the
     * resulting exception from startActivity is swallowed, so nothing happens.
     */
    public void startApp(String packageName){
        if(packageName == null || packageName.isEmpty())
            return;
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(launchIntent);
        }
        catch(Exception ex){}
    }
    /**
     * A message sent two seconds or less after the previous call is added to the burst; otherwise
     * the burst starts over. For example, "A" then "B" 1.5 s later shows "A\n\nB", and "C" 5 s
     * after that shows only "C".
     */
    public static void showToast(final String msg, final boolean isLong){
        if(smLastToastDate == null){
            smToastList.clear();
        }
        else{
            long diff = new Date().getTime() - smLastToastDate.getTime();
            // Integer division truncates, so a 2999 ms gap gives 2 seconds, which does not pass
            // the check, and the burst continues.
            long seconds = diff / 1000;
            if (seconds > 2) { //pass more than 2 sec
                smToastList.clear();
            }
        }

        smToastList.add( msg );
        String text = "";
        for( int i = 0; i < smToastList.size(); i++){
            text += smToastList.get(i);
            text += i == smToastList.size() -1 ? "" : "\n\n";
        }
        final String toastText = text;
        // The toast is built and shown on the UI thread, so showToast can be called from any
        // thread.
        smInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(smInstance, toastText, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
        // The timestamp is taken at each call, so a steady stream of messages less than 3 s apart
        // keeps growing the same toast.
        smLastToastDate = new Date();
    }
}
