/*
 * Launches the app the way its launcher entry would and waits for the login screen. It then walks
 * that window's view tree, printing every visible text, and draws the same window into a PNG file.
 * Native graphics mode is needed so that drawing produces real pixels.
 */
package com.app.bombom.bigpay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bombom.bigpay.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (mvn test -Pstart): the backend stand-in on 127.0.0.1, the app launched as the
 * launcher would, on to the login screen, whose texts are printed and whose picture is saved
 * as target/login-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        LoginActivity login = waitForStart(LoginActivity.class);

        View root = login.getWindow().getDecorView();
        System.out.println("Login screen (" + login.getClass().getName() + "):");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size and uses 32-bit ARGB, so the saved
        // picture matches the screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist. Try-with-resources closes
        // the stream even when compress fails, and PNG ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture saved to target/login-screen.png");
    }

    /**
     * Walks the tree depth first, in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead, so blank inputs still show up in
            // the listing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + shown);
        }
        // EditText and Button are TextView subclasses, so they print too, and any group is then
        // searched recursively.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
