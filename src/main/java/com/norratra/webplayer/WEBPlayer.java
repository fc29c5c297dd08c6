package com.norratra.webplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays one stream at a time through Android's VideoView, in its place in the layout or, after
 * gotoFullscreen, over the whole window.
 */
public class WEBPlayer extends FrameLayout {
    /** The player that fills the window now, if any. */
    static WEBPlayer fullscreenPlayer;

    final VideoView videoView;
    ViewGroup normalParent;
    int normalIndex;
    ViewGroup.LayoutParams normalParams;

    public WEBPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the stream to play; a later call replaces the source. */
    public void setUp(String url, String title) {
        videoView.setVideoURI(Uri.parse(url));
    }

    public void startVideo() {
        videoView.start();
    }

    /** Moves the player from its place in the layout over the whole window, once. */
    public void gotoFullscreen() {
        if (fullscreenPlayer == this) {
            return;
        }
        ViewGroup window = (ViewGroup) getRootView();
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        moveTo(window, window.getChildCount(),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreenPlayer = this;
    }

    void quitFullscreen() {
        moveTo(normalParent, normalIndex, normalParams);
        fullscreenPlayer = null;
    }

    private void moveTo(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) getParent()).removeView(this);
        parent.addView(this, index, params);
        // The VideoView lets go of its stream with its surface; this plays it again on the new one.
        videoView.start();
    }

    /** Leaves full screen and returns true, or returns false when no player is in full screen. */
    public static boolean backPress() {
        if (fullscreenPlayer == null) {
            return false;
        }
        fullscreenPlayer.quitFullscreen();
        return true;
    }
}
