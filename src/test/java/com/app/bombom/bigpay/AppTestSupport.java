/*
 * Gives each Robolectric test a fresh BackendServer and points the app at it through the
 * "bigpay.host" system property. It also offers helpers that drive the main looper until network
 * answers arrive, build the activities the app starts, and read views and dialogs. startBackend
 * runs before each test and stopBackend after it. answerAction may move the property to a loopback
 * proxy in between, and stopBackend shuts that proxy down as well. The waiting helpers poll with a
 * ten-second limit, so tests call them instead of idling the looper once.
 */
package com.app.bombom.bigpay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Starts the backend stand-in for each test and points the app at it. */
public abstract class AppTestSupport {

    /**
     * Started anew for every test; subclasses read its state() to check balances and settings
     * after an action.
     */
    protected BackendServer backend;
    /**
     * Stays null unless answerAction ran in this test; stopBackend then stops it with no delay.
     */
    private HttpServer between;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // The app reads its server address from this property, so it must be set before any
        // activity sends a request; answerAction later overwrites it.
        System.setProperty("bigpay.host", backend.getHost());
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (between != null) {
            between.stop(0);
        }
    }

    /**
     * Puts a server between the app and the stand-in that answers the action itself, with the HTTP
     * status and body, as a failing or faulty backend would; every other request goes on to the stand-in.
     */
    protected void answerAction(String action, int status, String body) throws IOException {
        // Port 0 lets the system pick a free loopback port, which is read back when the property
        // is set below.
        between = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        between.createContext("/", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            // Query and body are joined and wrapped in '&' on both sides, so the check below
            // matches whole parameters only: for action "pay", a request with "action=payout" is
            // not answered here.
            String params = "&" + exchange.getRequestURI().getRawQuery() + "&" + new String(request, StandardCharsets.UTF_8) + "&";
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            int code = status;
            if (!params.contains("&action=" + action + "&")) {
                // Any other action is forwarded: the leading slash of the request path is dropped
                // before it is appended to the backend host, and method, content type and body are
                // copied over.
                HttpURLConnection on = (HttpURLConnection) new URL(backend.getHost()
                        + exchange.getRequestURI().toString().substring(1)).openConnection();
                on.setRequestMethod(exchange.getRequestMethod());
                if (request.length > 0) {
                    on.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
                    on.setDoOutput(true);
                    on.getOutputStream().write(request);
                }
                code = on.getResponseCode();
                // Codes of 400 and above carry their body on the error stream; getInputStream
                // would throw for them.
                answer = (code < 400 ? on.getInputStream() : on.getErrorStream()).readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", on.getContentType());
            }
            // HttpServer takes -1 as "no body"; a length of 0 would instead start a chunked
            // response of unknown length.
            exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        between.start();
        System.setProperty("bigpay.host", "http://127.0.0.1:" + between.getAddress().getPort() + "/");
    }

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds measured from the call, not from the last change of state.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting on the main looper");
            }
            // idleFor advances the paused main looper's clock by 10 ms and runs what is due, so
            // posted and delayed callbacks fire; the real sleep gives the network threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes an assertion failure, so the test stops instead of
                // polling on.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start the activity, then builds it from that intent as Android would. */
    public static <T extends Activity> T waitForStart(Class<T> type) {
        // A one-element array because the lambda can only capture effectively final locals but
        // must hand the found intent out.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Started intents for other activity types are taken off the queue and dropped while
            // searching, so a later waitForStart cannot find them.
            while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        // setup() runs create, start, postCreate, resume and makes the activity visible, as
        // Android would for a real launch.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing id fails the test here rather than throwing a NullPointerException on getText.
        assertNotNull(view);
        return view.getText().toString();
    }

    /** Types the text into the open dialog's input field and presses its positive button. */
    public static void answerDialog(String text) {
        // Expects the latest dialog to be a MaterialDialog whose custom view is the EditText
        // itself; otherwise the casts throw ClassCastException.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView()).setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Whether the latest dialog is showing with the text. */
    public static boolean dialogShows(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    /** Whether a view under root shows exactly the text. */
    public static boolean contains(View view, String text) {
        // Compares the whole text; a view holding the text only as a part does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over the children, returning at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
