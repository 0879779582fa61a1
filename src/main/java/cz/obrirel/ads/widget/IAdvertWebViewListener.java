/*
 * Callback that receives the raw message strings posted from the ad page's JavaScript.
 */
package cz.obrirel.ads.widget;

public interface IAdvertWebViewListener {
    void onClick(String onClickMessage);
}
