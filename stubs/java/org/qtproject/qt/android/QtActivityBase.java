// Stand-in for the Qt runtime's activity base (the host program, not rebuilt): a plain Activity.
package org.qtproject.qt.android;

import android.app.Activity;

public class QtActivityBase extends Activity {
}
