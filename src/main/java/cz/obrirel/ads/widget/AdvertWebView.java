/*
 * WebView that renders a single ad and reports clicks to an IAdClickListener. loadAd picks a
 * loader by ad type: either an iframe page or a code page. The page is built from asset templates
 * with ${...} placeholders replaced, or from AdHelper's HTML, and the view's layout size is then
 * set. Loading returns false when the view has no layout params yet. Clicks arrive either as
 * intercepted URL navigations in the WebViewClient or as JSON messages through the JavaScript
 * bridge, which onClick handles. The page can ask parents to stop intercepting touches, and they
 * get the touch stream back on finger up or a vertical overscroll.
 */
package cz.obrirel.ads.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.model.Ad;
import cz.obrirel.ads.utils.AdHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AdvertWebView extends WebView implements IAdvertWebViewListener {

    public static final String UTF_8 = "utf-8";

    public static final String MIME_TYPE = "text/html";

    /**
     * Placeholders are filled by plain string replace, which swaps every occurrence in the
     * template.
     */
    private static final String BODY = "${body}";

    private static final String SRC = "${src}";

    private static final String HEIGHT = "${height}";

    private static final String WIDTH = "${width}";

    private static final String SCALE = "${scale}";

    private static final String MARK = "${mark}";

    private static final String TAG = "WebViewAdvert";

    private WebViewClientAdvert webViewClient;


    private Ad ad;

    private boolean moveAvailable;

    private GestureDetector gestDetector;

    public AdvertWebView(Context context) {
        this(context, null);
    }

    public AdvertWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Kept in a field so setOnAdClickListener can pass the listener to it later.
        webViewClient = new WebViewClientAdvert();

        setWebViewClient(webViewClient);
        setWebChromeClient(new WebChromeClientAdvert());
        getSettings().setJavaScriptEnabled(true);
        // Page scripts call sznadClickthru.postMessage, and the message comes back to this view's
        // onClick.
        addJavascriptInterface(new AdvertJavaScriptInterface(this), "sznadClickthru");

        gestDetector = new GestureDetector(context, gestListener);

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Once content hits its vertical edge, parents may take the touch stream again, for
        // example to scroll a surrounding list.
        if (clampedY) {
            requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * The gesture detector only sees events the WebView itself did not consume, because the ||
     * short-circuits.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // let the GestureDetector interpret this event
        boolean result = super.onTouchEvent(event) || gestDetector.onTouchEvent(event);

        // Finger up ends any claim made through an onAdvertTouchEvent message, so parents can
        // intercept the next gesture.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            requestDisallowInterceptTouchEvent(false);
        }
        return result;
    }

    /**
     * Static, so it holds no reference to the view. The listener is weak and set later, and clicks
     * are ignored until it is set.
     */
    private static final class WebViewClientAdvert extends WebViewClient {

        private WeakReference<IAdClickListener> listener;

        public WebViewClientAdvert() {

        }


        /**
         * Every navigation is cancelled by returning true, so links never open inside the view. A
         * non-empty URL is reported as a click with the banner flag false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            if (listener != null && listener.get() != null) {
                if (!url.isEmpty()) {
                    listener.get().onClick(url, false);
                }
            }
            return true;
        }

        public void setOnAdClickListener(IAdClickListener listener) {
            this.listener = new WeakReference<>(listener);
        }
    }

    private static final class WebChromeClientAdvert extends WebChromeClient {

        public WebChromeClientAdvert() {

        }
    }

    /**
     * onScroll returns false so the detector does not consume scrolls. The other overrides keep
     * the default behavior.
     */
    GestureDetector.SimpleOnGestureListener gestListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // return false allows this event to keep getting intercepted
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };


    /**
     * Stores the ad, then dispatches on enumType. Type 9 goes to the iframe loader, and types 10
     * and 11 load boxHtml through the code template, sized to the ad. Any other type loads nothing
     * and returns false.
     */
    public final boolean loadAd(Ad ad, int width) {
        this.ad = ad;

        boolean result = false;
        switch (this.ad.enumType) {
            case 9:
                result = loadIFrame(this.ad, width);
                break;
            case 10:
            case 11:
                result = loadCode(AdHelper.boxHtml(this.ad, width), this.ad.width, this.ad.height, this.ad.enumDSP);
                break;
        }
        return result;
    }

    /**
     * The overloads converge: int sizes become strings, and scale defaults to 1.
     */
    public final boolean loadIFrame(String src, int width, int height, int dsp) {
        return loadIFrame(src, String.valueOf(width), String.valueOf(height), dsp);
    }

    public final boolean loadIFrame(String src, String width, String height, int dsp) {
        String scale = "1";
        return loadIFrame(src, width, height, scale, dsp);
    }

    /**
     * Width and height go into the template as text and are then parsed as integers for the layout
     * params, so they must be integer text such as 300. src must be non-null for htmlEncode. An
     * IOException while reading the template returns false.
     */
    public final boolean loadIFrame(String src, String width, String height, String scale, int dsp) {
        boolean result = false;
        try {
            String mark = AdHelper.getProviderMarkHtmlTemplate(dsp);
            String html = loadTemplate("sklik_response_iframe_url_template.html");
            html = html.replace(SRC, TextUtils.htmlEncode(src)).replace(WIDTH, width).replace(HEIGHT, height).replace(SCALE, scale).replace(MARK, mark);
            loadDataWithBaseURL(null, html, MIME_TYPE, UTF_8, null);
            ViewGroup.LayoutParams params = this.getLayoutParams();
            result = params != null;
            if (result) {
                params.width = Integer.valueOf(width);
                params.height = Integer.valueOf(height);
            }
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * The enumDSP 1 ad sized 111 by 111 uses the iframe template at 100% in both dimensions. Every
     * other ad is rendered by AdHelper.fullHTML at the given width. In both cases the layout
     * params take the ad's own width and height. Missing params make the result false even though
     * a page was loaded.
     */
    public final boolean loadIFrame(Ad ad, int width) {
        boolean result = false;
        boolean isAdmix111 =  (ad.enumDSP == 1 && ad.width == 111 && ad.height == 111);
        if (isAdmix111) {
            try {
                String html = loadTemplate("sklik_response_iframe_url_template.html");
                html = html.replace(SRC, TextUtils.htmlEncode(ad.data)).replace(WIDTH, "100%").replace(HEIGHT, "100%").replace(SCALE, "1").replace(MARK, AdHelper.getProviderMarkHtmlTemplate(ad.enumDSP));
                loadDataWithBaseURL(null, html, MIME_TYPE, UTF_8, null);
                result = true;
            } catch (IOException e) {
            }
        } else {
            String html = AdHelper.fullHTML(ad, width);
            loadDataWithBaseURL(null, html, MIME_TYPE, UTF_8, null);
            result = true;
        }
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params != null) {
            params.width = ad.width;
            params.height = ad.height;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Inserts the markup at ${body} in code_template.html. The size passed in is the ad's own
     * size, not the available width.
     */
    private boolean loadCode(String code, int width, int height, int dsp) {
        boolean result = false;
        try {
            String html = loadTemplate("code_template.html");
            html = html.replace(BODY, code);
            loadDataWithBaseURL(null, html, MIME_TYPE, UTF_8, null);
            ViewGroup.LayoutParams params = this.getLayoutParams();
            result = params != null;
            if (result) {
                params.width = width;
                params.height = height;
            }
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Reads an asset line by line using the platform default charset. Lines are joined with no
     * separator, so any line breaks in a template are lost.
     */
    private String loadTemplate(String pageName) throws IOException {
        StringBuilder html = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader buffreader = null;
        try {
            inputStream = getResources().getAssets().open(pageName);
            inputStreamReader = new InputStreamReader(inputStream);
            buffreader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = buffreader.readLine()) != null) {
                html.append(line);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (buffreader != null) {
                buffreader.close();
            }
        }
        return html.toString();
    }

    /**
     * Handles JSON from the bridge on the main thread. A non-empty link is reported with its
     * sznBanner flag (false when absent), provided a listener is set. Otherwise, a true
     * onAdvertTouchEvent makes parents stop intercepting touches. Malformed JSON is ignored. For
     * example, {"link":"x","sznBanner":true} calls onClick("x", true).
     */
    @Override
    public void onClick(String onClickMessage) {
        try {
            JSONObject jsonObject = new JSONObject(onClickMessage);
            if (jsonObject.has("link")) {
                String link = jsonObject.optString("link");
                boolean sznBanner = jsonObject.optBoolean("sznBanner");
                if (listener != null && listener.get() != null && !link.isEmpty()) {
                    listener.get().onClick(link, sznBanner);
                }
            } else if (jsonObject.has("onAdvertTouchEvent") && jsonObject.optBoolean("onAdvertTouchEvent")) {
                requestDisallowInterceptTouchEvent(true);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Held weakly, like the client's copy, so the caller must keep its own reference for clicks to
     * keep arriving.
     */
    private WeakReference<IAdClickListener> listener;
    public void setOnAdClickListener(IAdClickListener listener) {
        this.listener = new WeakReference<>(listener);
        // Gives the same listener to the WebViewClient, so navigation clicks and bridge clicks
        // reach one listener.
        if (webViewClient != null) {
            webViewClient.setOnAdClickListener(listener);
        }
    }
}
