/*
 * Bridge exposed to page JavaScript. postMessage forwards the posted string to a weakly held
 * listener on the main thread. The listener runs after the call returns, and the call is skipped
 * if the listener has been garbage-collected.
 */
package cz.obrirel.ads.widget;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class AdvertJavaScriptInterface {

    private WeakReference<IAdvertWebViewListener> listener;
    private Handler handler;

    public AdvertJavaScriptInterface(IAdvertWebViewListener listener) {
        this.listener = new WeakReference<>(listener);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns true to the script before the listener has run. JavaScript interface calls arrive
     * off the main thread, which is why the work is posted to the main-looper handler.
     */
    @JavascriptInterface
    public boolean postMessage(String jsonStringify) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener!= null && listener.get() != null) {
                    listener.get().onClick(jsonStringify);
                }
            }
        });
        return true;
    }

    /**
     * Holds a link and a banner flag. Because it is a non-static inner class, every instance needs
     * an enclosing interface instance.
     */
    public class PostMessageObject {

        private String link;
        private boolean sznBanner;

        public PostMessageObject(String link, boolean sznBanner) {
            this.link = link;
            this.sznBanner = sznBanner;
        }

        public String getLink() {
            return link;
        }

        public boolean getSznBanner() {
            return sznBanner;
        }
    }
}
