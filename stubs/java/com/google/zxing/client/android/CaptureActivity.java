/*
 * Stand-in for the zxing Android app's scanner screen, which no registry serves: the served
 * zxing-android-embedded scanner under the name the app starts. It returns the scan under
 * the extra "SCAN_RESULT".
 */
package com.google.zxing.client.android;

public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {
}
