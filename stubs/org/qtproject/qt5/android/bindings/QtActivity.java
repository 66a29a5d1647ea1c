// Stand-in for the Qt for Android host activity: a plain Activity (the Qt UI itself is native and not rebuilt).
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity {
}
