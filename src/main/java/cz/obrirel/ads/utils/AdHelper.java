/*
 * Builds the HTML that shows an ad in a web view and provides small ad-related utilities. fullHTML
 * wraps a fixed head and the output of boxHtml in a document. boxHtml puts the markup from
 * contentHtml in a content div, scales it down when the ad is wider than the space, and appends
 * the provider mark. The mark comes from getProviderMarkHtmlTemplate, which combines
 * getProviderMarkImageURL and getMarkStyle. Separate helpers make a page-view id from a hashed
 * timestamp and test whether a view has more than half its area on screen.
 */
package cz.obrirel.ads.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.obrirel.ads.model.Ad;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class AdHelper {

    public static final String ADVERT_URL_SEZNAM_LOGO = "https://static.ads.example/static/img/advert.png";

    public static final String ADVERT_URL_PERSONALIZED_ADS = "https://help.ads.example/personalizovana-reklama";

    @NonNull
    public static String fullHTML(@NonNull Ad ad, int availableWidth) {
        StringBuilder sb = new StringBuilder();

        sb.append("<html>");
        sb.append(headHtml(ad));
        sb.append("<body style=\"margin:0; padding:0;\">");

        String boxHTML = boxHtml(ad, availableWidth);

        // boxHtml is declared nullable, so a null or empty box leaves only an empty body.
        if (boxHTML != null && !boxHTML.isEmpty()) {
            sb.append(boxHTML);
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    @Nullable
    public static String boxHtml(@NonNull Ad ad, int width) {
        StringBuilder box = new StringBuilder();
        box.append("<div id=\"skit-advert-box\">");

        String contentStyle = "";
        // Scaling applies only to non-responsive ads wider than the available width. For example,
        // ad.width 600, ad.height 300 and width 300 give a ratio of 0.500. The content keeps its
        // 600x300 px box and is scaled from the top-left corner to 300x150 on screen.
        if (!ad.responsive && width < ad.width) {
            float ratio = ((float) width) / ((float) ad.width);
            // Locale.US keeps a dot as the decimal separator in the CSS scale value, whatever the
            // device locale.
            contentStyle = String.format(Locale.US,
                    "width:%dpx; height:%dpx; transform-origin: left top 0px; transform:scale(%.3f);",
                    ad.width, ad.height, ratio);
        }

        // Without scaling, the style attribute is empty.
        box.append(String.format("<div id=\"skit-advert-box-content\" style=\"%s\">", contentStyle));

        String contentHtml = contentHtml(ad, width);
        if (contentHtml != null) {
            box.append(contentHtml);
        }

        box.append("</div>");
        box.append(getProviderMarkHtmlTemplate(ad.enumDSP));

        box.append("</div>");
        return box.toString();
    }

    @Nullable
    public static String contentHtml(@NonNull Ad ad, int width) {
        // Only enumType 9, 10 and 11 produce markup. Any other type returns null, and boxHtml then
        // leaves the content div empty.
        switch (ad.enumType) {
            case 9:
                // The data is HTML-escaped because it is placed inside the iframe src attribute.
                String src = ad.data != null ? TextUtils.htmlEncode(ad.data) : null;
                String height;
                String iframeWidth;
                // Responsive ads and the enumDSP 1 ad sized 111 by 111 fill their container at
                // 100%. Other ads get fixed pixel sizes, so a 300x250 ad gives height 250px and
                // width 300px.
                if (ad.responsive || (ad.enumDSP == 1 && ad.width == 111 && ad.height == 111)) {
                    height = "100%";
                    iframeWidth = "100%";

                } else {
                    height = String.format(Locale.US, "%dpx", ad.height);
                    iframeWidth = String.format(Locale.US, "%dpx", ad.width);
                }

                String style = String.format("border-style: no; border-width: 0px; height:%s; width:%s", height, iframeWidth);
                return String.format("<iframe src=\"%s\" style=\"%s\" ></iframe>", src, style);
            case 10:
            case 11:
                if (ad.isIframe()) {

                } else {

                }
                // Types 10 and 11 return the ad data unchanged, as ready-made HTML.
                return ad.data;
        }
        return null;
    }

    @Nullable
    public static String getProviderMarkHtmlTemplate(int dsp) {
        StringBuilder sb = new StringBuilder();
        String markURL = getProviderMarkImageURL(dsp);
        String style = getMarkStyle(dsp);

        if (markURL != null) {
            switch (dsp) {
                case 2:
                case 3:
                case 4:
                    sb.append("<div id=\"packa\" style=\"position:absolute; bottom:0; right:0; height:20px;\" class=\"packa\">");
                    // Hovering swaps the link's first and last children, hiding the mark div and
                    // showing the logo image, and mouse-out reverses this. A slash is appended to
                    // the personalized-ads URL.
                    sb.append(String.format("<a href=\"%s/\" onmouseover=\"this.firstChild.style.display='none'; this.lastChild.style.display='inline';\" onmouseout=\"this.firstChild.style.display='inline'; this.lastChild.style.display='none';\">", ADVERT_URL_PERSONALIZED_ADS));
                    sb.append("<div style=\"width: 20px;height: 20px;background: rgba(0, 0, 0, 0.3);border-radius: 4px 4px 0px;position: relative;display: block;\">");
                    sb.append(String.format("<img src=\"%s\" style=\"%s\">", markURL, style));
                    sb.append("</div>");
                    sb.append(String.format("<img src=\"%s\" style=\"display:none; height:20px\"></a>", ADVERT_URL_SEZNAM_LOGO));
                    sb.append("</div>");
            }
        }
        return sb.toString();
    }

    @NonNull
    private static String getMarkStyle(int dsp) {
        int rotation;
        // Sets the mark icon's rotation by provider: 1, 5 and 6 give -45, 4 and 7 give -135, 3
        // gives 135, and any other value gives 45.
        switch (dsp) {
            case 1:
                rotation = -45;
                break;
            case 5:
            case 6:
                rotation = -45;
                break;
            case 4:
                rotation = -135;
                break;
            case 7:
                rotation = -135;
                break;
            case 3:
                rotation = 135;
                break;
            default:
                rotation = 45;
        }
        // Percent signs are doubled because the string is a format pattern. The
        // translate-then-rotate transform centres the 13px icon in its parent.
        return String.format("position: absolute; left: 50%%; top: 50%%; width: 13px; height: 13px; transform-origin: center center; transform: translate(-50%%, -50%%) rotate(%ddeg);", rotation);
    }

    @NonNull
    private static String headHtml(@SuppressWarnings("unused") @NonNull Ad ad) {
        return "<head><meta charset=\"utf-8\"  name=\"viewport\" content=\"width=device-width, user-scalable=no\" /></head>";
    }

    @NonNull
    public static String generatePvId() {
        long l = System.currentTimeMillis();
        String rawResult = Long.valueOf(l).toString();
        MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");
            m.update(rawResult.getBytes(), 0, rawResult.getBytes().length);
            byte[] messageDigest = m.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte mdByte : messageDigest) {
                // Masking with 0xFF turns a signed byte into 0..255, so byte -1 becomes ff rather
                // than ffffffff. The loop below pads single digits, so 10 becomes 0a.
                String mdAsHex = Integer.toHexString(0xFF & mdByte);
                while (mdAsHex.length() < 2) {
                    mdAsHex = "0" + mdAsHex;
                }
                hexString.append(mdAsHex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Uses the default display's size as the screen bounds and delegates to the size-based
    // overload.
    public static boolean isVisibleonScreen(@NonNull View yourView, @NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return AdHelper.isVisibleonScreen(yourView, size.x, size.y);
    }

    // Intersects the view's on-screen rectangle with a screen rectangle anchored at 0,0. It
    // returns true only if the overlap covers more than half of the view's area. For example, a
    // 100x100 view at y = -60 overlaps 100x40, a ratio of 0.4, so the result is false.
    public static boolean isVisibleonScreen(@NonNull View viewToTest, int screenWidth, int screenHeight) {
        Rect globalRect = new Rect(0, 0, screenWidth, screenHeight);
        int[] viewLocation = new int[2];
        Rect testRect = new Rect();

        viewToTest.getLocationOnScreen(viewLocation);

        Rect viewRect = new Rect(viewLocation[0], viewLocation[1], viewLocation[0] + viewToTest.getWidth(), viewLocation[1] + viewToTest.getHeight());
        boolean isIntersect = testRect.setIntersect(globalRect, viewRect);

        // visible when more than half of the view area is on screen
        if (isIntersect) return (float) (testRect.height() * testRect.width()) / (viewRect.width() * viewRect.height()) > 0.5;

        return false;
    }

    @NonNull
    public static String getProviderMarkImageURL(int dsp) {
        return "https://static.ads.example/static/img/paw.svg";
    }
}
