/*
 * Checks ActivityMain end to end under Robolectric, on a fresh activity that each test builds in
 * start(). The tests tap views and call onBackPressed directly, then read what the shadows
 * recorded: the URI handed to the VideoView, each WebView's URL and visibility, the windows the
 * window manager holds, and the intents queued as started. The shared-popup tests open the popup
 * through sharePopup and find it as the newest window. The full-screen test depends on WEBPlayer's
 * static fullscreenPlayer to turn back from full screen into a relaunch.
 */
package com.norratra.flixloaded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    /**
     * The same store page must appear both in the shared text and as the data of the rate and
     * update intents.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.norratra.flixloaded";

    private ActivityMain activity;

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume, so the views exist and the
        // default stream is already set before any test runs.
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    private VideoView video() {
        // WEBPlayer adds its VideoView as its first child in its constructor, before the standard
        // layout is inflated, so index 0 is the video.
        return (VideoView) activity.webPlayerStd.getChildAt(0);
    }

    private void assertPlays(String url) {
        // The shadow records the URI given to setVideoURI, so this checks that setUp reached the
        // player, and isPlaying checks that playback was also started.
        assertEquals(url, shadowOf(video()).getVideoURIString());
        assertTrue(video().isPlaying());
    }

    @Test
    public void launchPlaysTheDefaultStreamAndLoadsEveryPage() {
        assertPlays("https://y5w8j4a9.ssl.hwcdn.net/andprivehd/index.m3u8");
        WebView[] webViews = {activity.webView, activity.webView1, activity.webView2,
                activity.webView3, activity.webView4, activity.webView5, activity.webView6};
        for (WebView webView : webViews) {
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertTrue(webView.isShown());
            // Of the seven views, only webView6 is expected to load the channel page; the other
            // six share the quick-navigation page.
            assertEquals(webView == activity.webView6
                    ? "https://www.youtube.com/channel/UC00000000000000example0?sub_confirmation=1"
                    : "https://www.tubebuddy.com/quicknav/latest/UC00000000000000example0",
                    webView.getUrl());
        }
    }

    @Test
    public void aChannelButtonPlaysItsOwnStream() {
        activity.findViewById(R.id.warner).performClick();
        assertPlays("https://www.livedoomovie.com/02_WarnerTVHD_720p/chunklist.m3u8");
        // Switching back to the default channel shows that each button sets its own stream rather
        // than only the first click taking effect.
        activity.findViewById(R.id.andprive).performClick();
        assertPlays("https://y5w8j4a9.ssl.hwcdn.net/andprivehd/index.m3u8");
    }

    @Test
    public void retryHidesTheContainer() {
        activity.findViewById(R.id.retry_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
    }

    /** The root view of the popup that tapping shareit shows. */
    private View sharePopup() {
        activity.findViewById(R.id.shareit).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews();
        // The popup is its own window, so it is taken from the last view the window manager added
        // and then widened to that window's root.
        View popup = windows.get(windows.size() - 1).findViewById(R.id.share).getRootView();
        assertTrue(popup.isShown());
        return popup;
    }

    @Test
    public void shareStartsAChooserAndCloseDismissesThePopup() {
        View popup = sharePopup();
        popup.findViewById(R.id.share).performClick();
        // getNextStartedActivity removes the intent it returns, so each call in these tests sees
        // the next intent started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Free and loaded with channels", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Movie app here!  >>> " + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));

        popup.findViewById(R.id.close).performClick();
        assertFalse(popup.isShown());
    }

    @Test
    public void rateAndUpdateOpenTheStorePage() {
        View popup = sharePopup();
        for (int id : new int[] {R.id.rate, R.id.update}) {
            popup.findViewById(id).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(STORE_PAGE, view.getDataString());
        }
    }

    @Test
    public void exitFinishesAndEndsTheProcess() {
        View exit = sharePopup().findViewById(R.id.exit);
        // System.exit asks for the permission "exitVM.<status>". Throwing here keeps the JVM alive
        // and carries the name out, while every other permission check passes because nothing is
        // thrown.
        SecurityManager trap = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException(permission.getName());
                }
            }
        };
        System.setSecurityManager(trap);
        try {
            exit.performClick();
            fail("the process did not end");
        } catch (SecurityException ended) {
            assertEquals("exitVM.0", ended.getMessage());
        } finally {
            // Removing the manager in finally means no trap stays installed for later tests,
            // whether or not the click threw.
            System.setSecurityManager(null);
        }
        // This is checked after the trap fired, so finish() must have been called before the exit.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTappedLinkLoadsInTheSameView() {
        WebViewClient client = shadowOf(activity.webView3).getWebViewClient();
        // A true return means the client handled the URL itself, and the test expects it to load
        // in the same view.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView3, "https://example.org/next"));
        assertEquals("https://example.org/next", activity.webView3.getUrl());
    }

    @Test
    public void webView6IsHiddenWhenItsPageFails() {
        WebViewClient client = shadowOf(activity.webView6).getWebViewClient();
        // This simulates a failed host lookup through the older four-argument error callback.
        client.onReceivedError(activity.webView6, WebViewClient.ERROR_HOST_LOOKUP, "offline",
                activity.webView6.getUrl());
        assertEquals(View.GONE, activity.webView6.getVisibility());
    }

    @Test
    public void backFromFullScreenRelaunchesTheActivity() {
        ViewGroup place = (ViewGroup) activity.webPlayerStd.getParent();
        View fullscreen = activity.webPlayerStd.findViewById(com.norratra.webplayer.R.id.fullscreen);
        fullscreen.performClick();
        // The second click returns early from gotoFullscreen because fullscreenPlayer is already
        // this player, so the player is not moved a second time.
        fullscreen.performClick();
        assertSame(activity.getWindow().getDecorView(), activity.webPlayerStd.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.webPlayerStd.getLayoutParams().height);
        // moveTo restarts the video after re-parenting, because the stream is released along with
        // the old surface.
        assertTrue(video().isPlaying());

        // WEBPlayer.backPress returns the player to its old parent. The test then expects the
        // activity to relaunch itself with only FLAG_ACTIVITY_CLEAR_TOP and to finish.
        activity.onBackPressed();
        assertSame(place, activity.webPlayerStd.getParent());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relaunch.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOutsideFullScreenOnlyFinishes() {
        activity.onBackPressed();
        // A null result means no intent was started, so a plain back press only finishes the
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
