package com.norratra.webplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A WEBPlayer with the standard controls: a title line and a full-screen button. */
public class WEBPlayerStd extends WEBPlayer {
    final TextView title;

    public WEBPlayerStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.webplayer_std, this);
        title = findViewById(R.id.title);
        findViewById(R.id.fullscreen).setOnClickListener(v -> gotoFullscreen());
    }

    @Override
    public void setUp(String url, String title) {
        super.setUp(url, title);
        this.title.setText(title);
    }
}
