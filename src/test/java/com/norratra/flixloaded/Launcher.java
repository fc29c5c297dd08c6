/*
 * Runs ActivityMain outside a device by handing its own class to JUnit, so that Robolectric
 * supplies the Android environment. It then replays taps from a system property and prints a text
 * snapshot after each step. find looks up a view by id name across all windows, and show prints
 * the player, the seven WebViews, the container, popup buttons and the next started intent. The
 * steps run in order on one activity, so each step sees the state the earlier steps left.
 */
package com.norratra.flixloaded;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The start: runs ActivityMain in Robolectric, its host here, then takes the steps named in the
 * system property taps (comma separated): the id name of a view to tap, or back. After the start
 * and after each step it prints what a person would see. Not a test: the test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // Running the class through JUnitCore lets RobolectricTestRunner build the simulated
        // Android environment that start() needs, which a plain main call would not have.
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 when start() passed and 1 on any failure, after the traces have been
        // printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        show(activity, "start");
        // With no property the split yields one empty string, which is skipped. For example
        // "warner, back" becomes "warner" and then "back" after trimming.
        for (String tap : System.getProperty("taps", "").split(",")) {
            tap = tap.trim();
            if (tap.isEmpty()) {
                continue;
            }
            if (tap.equals("back")) {
                activity.onBackPressed();
            } else {
                View view = find(activity, tap);
                if (view == null) {
                    System.out.println("no " + tap + " on the screen");
                    continue;
                }
                view.performClick();
            }
            // Idling the main looper runs work posted by the tap before the snapshot is printed.
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, tap);
        }
    }

    /** The shown view with that id name, in the activity or in a popup that is showing. */
    private static View find(ActivityMain activity, String name) {
        // getIdentifier returns 0 for an unknown name, and that case makes every window yield
        // null.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // The windows are searched in the window manager's order, and the first one whose match is
        // shown wins, so hidden views are never tapped.
        for (View root : windows(activity)) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static List<View> windows(ActivityMain activity) {
        ShadowWindowManagerImpl windowManager = (ShadowWindowManagerImpl) shadowOf(activity.getWindowManager());
        return windowManager.getViews();
    }

    private static void show(ActivityMain activity, String step) {
        System.out.println("== " + step);
        VideoView video = (VideoView) activity.webPlayerStd.getChildAt(0);
        System.out.println("player: " + shadowOf(video).getVideoURIString()
                + (video.isPlaying() ? " (playing)" : " (stopped)")
                + (activity.webPlayerStd.getParent() == activity.getWindow().getDecorView()
                        ? ", full screen" : ""));
        WebView[] webViews = {activity.webView, activity.webView1, activity.webView2,
                activity.webView3, activity.webView4, activity.webView5, activity.webView6};
        for (WebView webView : webViews) {
            System.out.println(activity.getResources().getResourceEntryName(webView.getId()) + ": "
                    + webView.getUrl() + (webView.isShown() ? "" : " (hidden)"));
        }
        System.out.println("container: "
                + (activity.findViewById(R.id.container).isShown() ? "visible" : "hidden"));
        for (View root : windows(activity)) {
            // The activity's own decor view is skipped, so only other windows, the popups, list
            // their buttons.
            String buttons = root == activity.getWindow().getDecorView() ? "" : buttons(root);
            if (!buttons.isEmpty()) {
                System.out.println("popup:" + buttons);
            }
        }
        // Peeking leaves the intent queued, so the earliest started intent is printed again after
        // each later step.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + describe(started));
            Intent inside = started.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inside != null) {
                System.out.println("  chooser for: " + describe(inside));
            }
        }
        System.out.println("finishing: " + activity.isFinishing());
    }

    /**
     * This walks the tree depth first and collects each shown Button's text, so a popup with no
     * shown buttons yields an empty string and is not printed.
     */
    private static String buttons(View view) {
        if (view instanceof Button) {
            return view.isShown() ? " [" + ((Button) view).getText() + "]" : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static String describe(Intent intent) {
        return intent.getAction() + " data=" + intent.getData() + " type=" + intent.getType()
                + " component=" + intent.getComponent() + " extras=" + intent.getExtras()
                + " flags=0x" + Integer.toHexString(intent.getFlags());
    }
}
