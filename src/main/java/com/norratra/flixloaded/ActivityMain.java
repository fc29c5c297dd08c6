/*
 * Hosts a live-stream player and seven web pages on one screen. onCreate binds the layout views,
 * starts the shared WEBPlayerStd on a default HLS stream, enables JavaScript on every WebView,
 * attaches clients and loads a page into each. onClick dispatches on the clicked view's id: it
 * hides the container, opens a share popup, or points the same player at another stream URL and
 * restarts playback, so onCreate must have set the player field before any click arrives.
 * onBackPressed defers to WEBPlayer.backPress() and, when that returns true, relaunches the
 * activity.
 */
package com.norratra.flixloaded;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.norratra.webplayer.WEBPlayer;
import com.norratra.webplayer.WEBPlayerStd;

public class ActivityMain extends AppCompatActivity {
    /**
     * Seven page views, each assigned once in onCreate and configured the same way except
     * webView6, whose client and page differ.
     */
    WebView webView, webView1, webView2, webView3, webView4, webView5, webView6;
    /**
     * The single player instance every channel case reuses; each switch calls setUp with a new URL
     * and then startVideo, and that order is kept everywhere.
     */
    WEBPlayerStd webPlayerStd;
    WebChromeClient webChromeClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must run before any findViewById, otherwise every lookup below returns
        // null and the first method call on a view throws NullPointerException.
        setContentView(R.layout.activity_main);

        // Each of these ids must exist in activity_main; a missing one leaves its field null and
        // the configuration calls below throw.
        webView = findViewById(R.id.webView);
        webView1 = findViewById(R.id.webView1);
        webView2 = findViewById(R.id.webView2);
        webView3 = findViewById(R.id.webView3);
        webView4 = findViewById(R.id.webView4);
        webView5 = findViewById(R.id.webView5);
        webView6 = findViewById(R.id.webView6);
        // The lookup assumes the webplayer_standard view is a WEBPlayerStd; any other view type
        // throws ClassCastException here.
        webPlayerStd = findViewById(R.id.webplayer_standard);
        // Default stream at launch; it is the same URL as the andprive case, so the screen opens
        // on that channel. The second argument is passed empty here and in every case below.
        webPlayerStd.setUp("https://y5w8j4a9.ssl.hwcdn.net/andprivehd/index.m3u8" ,
                "");
        webPlayerStd.startVideo();
        webView.getSettings().setJavaScriptEnabled(true);
        // clearCache(false) drops only the in-memory cache and keeps disk files; WebView's cache
        // is per application, so this one call already affects every WebView here.
        webView.clearCache(false);
        webView.isSaveEnabled();
        CookieManager.getInstance().acceptCookie();
        WebStorage.getInstance();
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.clearCache(false);
        webView1.isSaveEnabled();
        webView2.getSettings().setJavaScriptEnabled(true);
        webView2.clearCache(false);
        webView2.isSaveEnabled();
        webView3.getSettings().setJavaScriptEnabled(true);
        webView3.clearCache(false);
        webView3.isSaveEnabled();
        webView4.getSettings().setJavaScriptEnabled(true);
        webView4.clearCache(false);
        webView4.isSaveEnabled();
        webView5.getSettings().setJavaScriptEnabled(true);
        webView5.clearCache(false);
        webView5.isSaveEnabled();
        webView6.getSettings().setJavaScriptEnabled(true);
        webView6.clearCache(false);
        webView6.isSaveEnabled();
        // Each WebView gets its own InsideWebViewClient instance; the class is static and holds no
        // state, so sharing one instance would behave the same.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new InsideWebViewClient());
        webView1.setWebChromeClient(webChromeClient);
        webView1.setWebViewClient(new InsideWebViewClient());
        webView2.setWebChromeClient(webChromeClient);
        webView2.setWebViewClient(new InsideWebViewClient());
        webView3.setWebChromeClient(webChromeClient);
        webView3.setWebViewClient(new InsideWebViewClient());
        webView4.setWebChromeClient(webChromeClient);
        webView4.setWebViewClient(new InsideWebViewClient());
        webView5.setWebChromeClient(webChromeClient);
        webView5.setWebViewClient(new InsideWebViewClient());
        webView6.setWebChromeClient(webChromeClient);
        webView6.setWebViewClient(new InsideWebViewClient());
        // A WebView holds one client at a time, so this replaces the InsideWebViewClient set just
        // above: webView6 keeps the default URL-loading behaviour and gains only the error
        // handling below.
        webView6.setWebViewClient(new WebViewClient()
        {
            // Hide the channel page when it fails to load.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This is the four-argument callback; on newer platform levels the request-based
                // callback forwards here only for main-frame errors, so a failed sub-resource such
                // as an image does not hide the view.
                webView6.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Loads start only after the clients are attached, so the first navigation and any
        // redirects already pass through them; the first six views load the same page and webView6
        // loads a separate one.
        webView.loadUrl("https://www.tubebuddy.com/quicknav/latest/UC00000000000000example0");
        webView1.loadUrl("https://www.tubebuddy.com/quicknav/latest/UC00000000000000example0");
        webView2.loadUrl("https://www.tubebuddy.com/quicknav/latest/UC00000000000000example0");
        webView3.loadUrl("https://www.tubebuddy.com/quicknav/latest/UC00000000000000example0");
        webView4.loadUrl("https://www.tubebuddy.com/quicknav/latest/UC00000000000000example0");
        webView5.loadUrl("https://www.tubebuddy.com/quicknav/latest/UC00000000000000example0");
        webView6.loadUrl("https://www.youtube.com/channel/UC00000000000000example0?sub_confirmation=1");

    }

    @Override
    public void onBackPressed() {
        // WEBPlayer.backPress() is a static check on the player library; when it returns true the
        // activity restarts itself with FLAG_ACTIVITY_CLEAR_TOP, which closes anything above an
        // existing ActivityMain in the task and, without SINGLE_TOP, recreates that instance.
        if (WEBPlayer.backPress()){
            Intent relaunchIntent = new Intent();
            relaunchIntent.setClass(getApplicationContext(), ActivityMain.class);
            relaunchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(relaunchIntent);
            finish();
        }
        // Runs on both branches, so even after a relaunch the back press still reaches the default
        // handling.
        super.onBackPressed();
    }
    /**
     * The view id picks the case; for example a tap on the view with id cinemax reaches that case,
     * setUp receives the MAX URL, startVideo plays it, and break stops fall-through. Ids with no
     * case do nothing. The container lookup runs on every click but only retry_button uses it.
     */
    public void onClick(View view) {
        LinearLayout linearLayout = findViewById(R.id.container);

        // Case labels need compile-time constants, which holds because app-module R.id fields are
        // final; in an Android library module they are not, and this switch would not compile.
        switch (view.getId()) {

            case R.id.retry_button: {
                // GONE removes the container from layout, unlike INVISIBLE which keeps its space;
                // nothing in this class makes it visible again.
                linearLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.andflix: {
                webPlayerStd.setUp("https://y5w8j4a9.ssl.hwcdn.net/andflixhd/index.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.andprive: {
                webPlayerStd.setUp("https://y5w8j4a9.ssl.hwcdn.net/andprivehd/index.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }

            case R.id.asylum: {
                webPlayerStd.setUp("https://dai2.xumo.com/amagi_hls_data_xumo1212A-theasylum/CDN/playlist.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.charge: {
                webPlayerStd.setUp("http://content.uplynk.com/channel/37eb732888614810b512fdd82604244e.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }case R.id.cinemax: {
                webPlayerStd.setUp("https://liveorigin01.hbogoasia.com:8443/origin/live/main/MAX/index.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.contv: {
                webPlayerStd.setUp("https://contv-stirr.amagi.tv/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }case R.id.crackle: {
                webPlayerStd.setUp("https://crackle-plex.amagi.tv/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }case R.id.discover: {
                webPlayerStd.setUp("https://discoverfilm-discoverfilm-1-gb.samsung.wurl.com/manifest/playlist.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }case R.id.docurama: {
                webPlayerStd.setUp("https://cinedigm.vo.llnwd.net/conssui/amagi_hls_data_xumo1234A-docuramaA/CDN/1920x1080_4528000/chunklist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }case R.id.dust: {
                webPlayerStd.setUp("https://dust.samsung.wurl.com/manifest/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.filmrise: {
                webPlayerStd.setUp("https://dai2.xumo.com/amagi_hls_data_xumo1212A-filmrisefreemovies/CDN/playlist.m3u8?p=roku " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.filmzie: {
                webPlayerStd.setUp("https://filmzie-filmzie-1-gb.samsung.wurl.com/manifest/playlist.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.hollywood: {
                webPlayerStd.setUp("https://dai.google.com/linear/hls/event/Mteif75-SJeFi19Sk3-dGQ/master.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.horrors: {
                webPlayerStd.setUp("http://203.0.113.70:1935/live/Stream1/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.hour: {
                webPlayerStd.setUp("https://d15690s323oesy.cloudfront.net/v1/master/9d062541f2ff39b5c0f48b743c6411d25f62fc25/UDU-Plex/158.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.hub: {
                webPlayerStd.setUp("https://dai2.xumo.com/amagi_hls_data_xumo1212A-redboxfilmhub/CDN/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.ifc: {
                webPlayerStd.setUp("https://amc-ifc-films-picks-1.vizio.wurl.com/manifest/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.kingdom: {
                webPlayerStd.setUp("https://a.jsrdn.com/broadcast/e9b4093a41/+0000/high/c.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }

            case R.id.local00: {
                webPlayerStd.setUp("https://linear-167.frequency.stream/dist/localnow/167/hls/master/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.local10: {
                webPlayerStd.setUp("https://linear-168.frequency.stream/dist/localnow/168/hls/master/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.maverick: {
                webPlayerStd.setUp("https://maverick-maverick-black-cinema-2.plex.wurl.com/manifest/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }case R.id.mix: {
                webPlayerStd.setUp("https://moviemix.samsung.wurl.com/manifest/playlist.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }case R.id.monster: {
                webPlayerStd.setUp("https://wownow-monstermovies-1.vizio.wurl.com/manifest/playlist.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.mytime: {
                webPlayerStd.setUp("https://mytime-vizio-ingest.cinedigm.com/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.newk: {
                webPlayerStd.setUp("https://newidco-newmovies-1.samsung.wurl.com/manifest/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.paramount: {
                webPlayerStd.setUp("http://service-stitcher.clusters.pluto.tv/v1/stitch/embed/hls/channel/5cb0cae7a461406ffe3f5213/master.m3u8?deviceType=samsung-tvplus&deviceMake=samsung&deviceModel=samsung&deviceVersion=unknown&appVersion=unknown&deviceLat=0&deviceLon=0&deviceDNT=0&deviceId=91a6ae51-6f9d-4fbb-adb0-bdfffa44693e&deviceUA=samsung%2FSM-T720%2F10&advertisingId=91a6ae51-6f9d-4fbb-adb0-bdfffa44693e&us_privacy=1YNY&samsung_app_domain=https://play.google.com/store/apps/details?id=com.samsung.android.tvplus&samsung_app_name=Mobile%20TV%20Plus&profileLimit=&profileFloor=&embedPartner=samsung-tvplus",
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.runtime: {
                webPlayerStd.setUp("https://ammoruntime-plex.amagi.tv/playlist.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.rush: {
                webPlayerStd.setUp("https://amc-rushbyamc-1.vizio.wurl.com/manifest/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.shareit: {
                // The popup layout is inflated with a null root, so the layout params on its XML
                // root are ignored and the PopupWindow's WRAP_CONTENT size applies instead.
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popupView = layoutInflater.inflate(R.layout.layout_share, null);
                final PopupWindow popupWindow = new PopupWindow(
                        popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // showAtLocation uses the clicked view only for its window token; Gravity.TOP with
                // offsets 0,0 places the popup at the top of that window. Each tap creates and
                // shows a new popup, and no field keeps it, so the lambdas below are the only code
                // holding it.
                popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
                Button btnShare = popupView.findViewById(R.id.share);
                Button btnClose = popupView.findViewById(R.id.close);
                Button btnRate = popupView.findViewById(R.id.rate);
                Button btnUpdate = popupView.findViewById(R.id.update);
                Button btnExit = popupView.findViewById(R.id.exit);
                // dismiss only hides this popup; the activity and the playing stream stay as they
                // were.
                btnClose.setOnClickListener(v -> popupWindow.dismiss());
                // Wrapping in createChooser makes the system show the app picker every time
                // instead of a remembered default; the text/plain type limits the list to apps
                // that accept shared text.
                btnShare.setOnClickListener(v -> {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Free and loaded with channels");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Movie app here!  >>> " + "https://play.google.com/store/apps/details?id=com.norratra.flixloaded");
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                });
                // ACTION_VIEW with an https link opens whichever app handles that URL, usually a
                // browser or the store app; if none exists startActivity throws
                // ActivityNotFoundException. Rate and update open the same address.
                btnRate.setOnClickListener(v -> {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norratra.flixloaded"));
                    startActivity(rateIntent);
                });
                btnUpdate.setOnClickListener(v -> {
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                    updateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norratra.flixloaded"));
                    startActivity(updateIntent);
                });
                // finishAffinity finishes this activity and those below it in the task with the
                // same affinity; System.exit(0) then terminates the whole process with status 0.
                btnExit.setOnClickListener(v -> {
                    finishAffinity();
                    System.exit(0);
                });
                break;
            }

            case R.id.signature: {
                webPlayerStd.setUp("https://liveorigin01.hbogoasia.com:8443/origin/live/main/SIG/index.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.sphere: {
                webPlayerStd.setUp("https://moviesphere-roku.amagi.tv/playlist720lp.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.star: {
                webPlayerStd.setUp("https://sonar.sinclair.wurl.com/manifest/3000.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }
            case R.id.stirr: {
                webPlayerStd.setUp("https://dai.google.com/linear/hls/event/TSIJo6RCRZWuCD9WrKtRFg/master.m3u8 " ,
                        "");
                webPlayerStd.startVideo();
                break;
            }

            case R.id.warner: {
                webPlayerStd.setUp("https://www.livedoomovie.com/02_WarnerTVHD_720p/chunklist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }

            case R.id.xumo: {
                webPlayerStd.setUp("https://dai2.xumo.com/amagi_hls_data_xumo1212A-rokuxumofreemovies/CDN/playlist.m3u8" ,
                        "");
                webPlayerStd.startVideo();
                break;
            }

        }
    }
    /**
     * Static nested class, so it holds no reference to the activity. On newer platforms the
     * request-based overload's default forwards to this String overload, so both paths end here.
     */
    static class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL into the same view and returning true tells the WebView the app has
            // handled the navigation, which keeps link clicks inside this view instead of handing
            // them to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
