// Interim placeholder for the real QrScannerActivity, which compiles once the three QR scanner
// issues land; they delete this folder and its entry in pom.xml.
package com.quavorio.qrlibrary;

import android.app.Activity;

public class QrScannerActivity extends Activity {
}
