/*
 * Builds and shows an error panel: a layout with an image, title, subtitle, retry and report
 * buttons, underline bars and a close icon, all driven by one ErrorParams object. Settings come
 * either from XML attributes read in init or from one of the builders, which fill an ErrorParams
 * and then create the view with the single-argument constructor. ErrorParams.apply is the one
 * place that pushes settings onto the child views. It also stores itself in the view, so the
 * view's addTitleClickableText and addSubtitleClickableText add to that same object and run apply
 * again. Clickable ranges become CustomClickableSpan instances paired with color and underline
 * spans, and a color value of 0 means unset throughout, falling back to another color or to black.
 */
package cz.obrirel.error.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cz.obrirel.feedback.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Error view with a title, subtitle, image and retry/report actions.
 */
public class ErrorView2 extends RelativeLayout {
    /**
     * Shared settings object. It is set in init only when XML attributes are present, and
     * otherwise first assigned by ErrorParams.apply; it must be non-null before the
     * add...ClickableText methods run.
     */
    private ErrorParams params;
    private TextView titleView;
    private TextView subtitleView;
    private Button retryBtn;
    private Button reportBtn;
    private View retryUnderlineView;
    private View reportUnderlineView;
    private ImageView imageView;
    private ImageView closeButton;
    /**
     * Container for the title and subtitle; apply centers it in this layout when no image is
     * shown.
     */
    private ViewGroup texts;

    public ErrorView2(Context context) {
        super(context);
        init(context, null);
    }

    public ErrorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ErrorView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ErrorView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext and returns the first Activity found,
     * or null once a context that is not a wrapper is reached. For example, a theme wrapper around
     * an Activity yields that Activity after one step.
     */
    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates the layout with this view as parent, so each findViewById below finds a child
        // of this view; the lookups must come after the inflate.
        View v = inflate(context, R.layout.layout_error_u, this);
        v.setBackgroundColor(getResources().getColor(android.R.color.white));
        imageView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        retryBtn = (Button) findViewById(R.id.retry);
        reportBtn = (Button) findViewById(R.id.report);
        reportUnderlineView = findViewById(R.id.report_underline);
        retryUnderlineView = findViewById(R.id.retry_underline);
        closeButton = (ImageView) findViewById(R.id.close);
        texts = (ViewGroup) findViewById(R.id.texts);

        // Views made in code pass null attrs and skip this block, so params stays unset until a
        // builder calls apply.
        if (attrs != null) {
            params = new ErrorParams(context);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ErrorView2);

            params.title = a.getString(R.styleable.ErrorView2_errTitle);
            params.subtitle = a.getString(R.styleable.ErrorView2_errSubtitle);
            params.retryBtnTitle = a.getString(R.styleable.ErrorView2_errRetryBtnTitle);
            // Underlines are shown by default when the attribute is absent.
            params.buttonUnderline = a.getBoolean(R.styleable.ErrorView2_errButtonUnderline, true);
            // The missing-image default Integer.MIN_VALUE fails apply's imageResId > 0 test, so
            // the image is hidden and the text block is centered.
            params.imageResId = a.getResourceId(R.styleable.ErrorView2_errImg, Integer.MIN_VALUE);

            // A missing color reads as 0, which apply treats as unset and replaces with a
            // fallback.
            params.titleLinkTextColor = a.getColor(R.styleable.ErrorView2_errTitleLinkTextColor, 0);
            params.subtitleLinkTextColor = a.getColor(R.styleable.ErrorView2_errSubtitleLinkTextColor, 0);
            params.titleTextColor = a.getColor(R.styleable.ErrorView2_errTitleTextColor, 0);
            params.subtitleTextColor = a.getColor(R.styleable.ErrorView2_errSubtitleTextColor, 0);
            params.actionButtonTextColor = a.getColor(R.styleable.ErrorView2_errActionButtonTextColor, 0);

            // Calling apply before recycle is fine because every value has already been copied out
            // of the TypedArray.
            params.apply(this);
            a.recycle();
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void setTitle(String title) {
        // Writes straight to the view without touching params.title, so the next apply, for
        // instance from addTitleClickableText, puts the params text back.
        titleView.setText(title);
    }

    @SuppressWarnings("ConstantConditions")
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setImageResourceId(int resourceId) {
        // Loads the drawable through the view's resources. params.imageResId and the image view's
        // visibility stay unchanged, so an image that apply hid stays hidden.
        imageView.setImageDrawable(getResources().getDrawable(resourceId));
    }

    /**
     * Adds a clickable range to the shared params and runs apply again, which rebuilds the whole
     * title from params.title with every listed range. start and end index into that text and must
     * satisfy 0 <= start <= end <= length, or setSpan throws.
     */
    public void addTitleClickableText(int start, int end, OnClickListener listener) {
        params.titleClickableSpanList.add(new CustomClickableSpan(start, end, listener));
        params.apply(this);
    }

    /**
     * Same as the title version, but works on the subtitle text and its own range list.
     */
    public void addSubtitleClickableText(int start, int end, OnClickListener listener) {
        params.subtitleClickableSpanList.add(new CustomClickableSpan(start, end, listener));
        params.apply(this);
    }

    /**
     * Fluent builder that only records values in a new ErrorParams; nothing is drawn until build.
     */
    public static class Builder {
        private ErrorParams params;

        public Builder(Context context) {
            params = new ErrorParams(context);
        }

        public Builder title(String text) {
            params.title = text;
            return this;
        }

        public Builder subtitle(String text) {
            params.subtitle = text;
            return this;
        }

        public Builder report(OnClickListener reportListener) {
            params.reportListener = reportListener;
            return this;
        }

        public Builder appId(String appId) {
            params.appId = appId;
            return this;
        }

        public Builder imageResourceId(int resourceId) {
            params.imageResId = resourceId;
            return this;
        }

        /**
         * Setting either the title or the listener makes apply show the retry button; a null title
         * keeps the button text from the layout.
         */
        public Builder addRetryAction(String buttonText, OnClickListener onClickListener) {
            params.retryBtnTitle = buttonText;
            params.retryBtnOnClickListener = onClickListener;
            return this;
        }

        public Builder addRetryAction(OnClickListener onClickListener) {
            return addRetryAction(null, onClickListener);
        }

        public Builder setTitleTypeface(Typeface face) {
            params.titleFace = face;
            return this;
        }

        /**
         * Indices refer to the text passed to title(...); the ranges are applied in the order they
         * were added when build runs.
         */
        public Builder addTitleClickableText(int startIndex, int endIndex, OnClickListener listener) {
            params.titleClickableSpanList.add(new CustomClickableSpan(startIndex, endIndex, listener));
            return this;
        }

        public Builder addSubtitleClickableText(int startIndex, int endIndex, OnClickListener listener) {
            params.subtitleClickableSpanList.add(new CustomClickableSpan(startIndex, endIndex, listener));
            return this;
        }

        public Builder setTitleLinkTextColor(int color) {
            params.titleLinkTextColor = color;
            return this;
        }

        public Builder setTitleLinkUnderlineColor(int color) {
            params.titleLinkUnderlineColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            params.titleTextColor = color;
            return this;
        }

        public Builder setSubtitleLinkTextColor(int color) {
            params.subtitleLinkTextColor = color;
            return this;
        }

        public Builder setSubtitleLinkUnderlineColor(int color) {
            params.subtitleLinkUnderlineColor = color;
            return this;
        }

        /**
         * When false, apply hides both underline bars whatever listeners are set.
         */
        public Builder setActionButtonUnderline(boolean lineUp) {
            params.buttonUnderline = lineUp;
            return this;
        }

        public Builder setActionButtonTypeface(Typeface face) {
            params.abFace = face;
            return this;
        }

        public Builder setActionButtonTextColor(int color) {
            params.actionButtonTextColor = color;
            return this;
        }

        /**
         * Used as a raw background color for the underline bars with no black fallback, so 0
         * leaves them transparent.
         */
        public Builder setActionButtonUnderlineColor(int color) {
            params.actionButtonUnderlineColor = color;
            return this;
        }

        public Builder setSubtitleTextColor(int subtitleTextColor) {
            params.subtitleTextColor = subtitleTextColor;
            return this;
        }

        public Builder setSubtitleTextStyle(Typeface face) {
            params.subtitleFace = face;
            return this;
        }

        /**
         * Tints the close icon's background; 0 falls back to black.
         */
        public Builder setCloseButtonColor(int closeButtonColor) {
            params.closeButtonColor = closeButtonColor;
            return this;
        }

        /**
         * The close icon is wired and shown only when this listener is set.
         */
        public Builder setCloseButtonListener(OnClickListener listener) {
            params.closeListener = listener;
            return this;
        }

        @SuppressWarnings("ConstantConditions")
        public ErrorView2 build() {
            // The single-argument constructor skips attribute parsing, so apply supplies every
            // setting. The view then keeps this same params object, so later builder calls change
            // its params but nothing is redrawn until apply runs again.
            ErrorView2 errorView = new ErrorView2(params.context);
            params.apply(errorView);
            return errorView;
        }
    }

    /**
     * Reduced builder with no title or subtitle setters, so apply hides both text views on every
     * view it builds.
     */
    public static class ConnectionErrorBuilder {
        protected ErrorParams params;

        public ConnectionErrorBuilder(Context context) {
            params = new ErrorParams(context);
        }

        public ConnectionErrorBuilder report(OnClickListener reportListener) {
            params.reportListener = reportListener;
            return this;
        }

        public ConnectionErrorBuilder appId(String appId) {
            params.appId = appId;
            return this;
        }

        public ConnectionErrorBuilder imageResourceId(int resourceId) {
            params.imageResId = resourceId;
            return this;
        }

        /**
         * Sets only the listener; retryBtnTitle stays null, so the button keeps the layout's text.
         */
        public ConnectionErrorBuilder addRetryAction(OnClickListener onClickListener) {
            params.retryBtnOnClickListener = onClickListener;
            return this;
        }

        @SuppressWarnings("ConstantConditions")
        public ErrorView2 build() {
            ErrorView2 errorView = new ErrorView2(params.context);
            params.apply(errorView);
            return errorView;
        }
    }

    /**
     * Variant of ConnectionErrorBuilder whose retry method returns DataErrorBuilder, so chained
     * calls keep this type.
     */
    public static class DataErrorBuilder extends ConnectionErrorBuilder {

        public DataErrorBuilder(Context context) {
            super(context);
        }

        @Override
        public DataErrorBuilder addRetryAction(OnClickListener onClickListener) {
            // Clearing the title leaves the retry button with the layout's text while the listener
            // alone makes it visible.
            params.retryBtnTitle = null;
            params.retryBtnOnClickListener = onClickListener;
            return this;
        }
    }

    /**
     * Plain settings holder read by apply. For int colors, 0 means unset.
     */
    public static class ErrorParams {
        public String title;
        public String subtitle;
        public View.OnClickListener retryBtnOnClickListener;
        public String retryBtnTitle;
        public boolean buttonUnderline = true;
        /**
         * A value of zero or below hides the image; builder views start at 0 and so show no image
         * unless one is set.
         */
        public int imageResId;
        public List<CustomClickableSpan> titleClickableSpanList = new ArrayList<>();
        public List<CustomClickableSpan> subtitleClickableSpanList = new ArrayList<>();

        public int titleLinkTextColor;
        public int titleLinkUnderlineColor;
        public int titleTextColor;
        public int subtitleLinkTextColor;
        public int subtitleLinkUnderlineColor;
        public int subtitleTextColor;
        public int actionButtonTextColor;
        public int actionButtonUnderlineColor;

        public Typeface titleFace;
        public Typeface subtitleFace;
        public Typeface abFace;

        public View.OnClickListener reportListener;
        public String appId;

        public View.OnClickListener closeListener;
        public int closeButtonColor;

        /**
         * Used for color and drawable lookups in apply, and as the builders' constructor context.
         */
        private Context context;

        public ErrorParams(Context context) {
            this.context = context;
        }

        @SuppressWarnings("ConstantConditions")
        public void apply(ErrorView2 errorView) {
            if (errorView == null) {
                return;
            }
            // Binding comes first so the view's add...ClickableText methods find and extend this
            // object.
            errorView.params = this;

            // Fallback for every color left at 0.
            int defaultBlackColor = ContextCompat.getColor(context, android.R.color.black);

            if (title != null) {
                // Starts from the plain string each time, so spans from an earlier apply never
                // pile up.
                Spannable spanTxt = Spannable.Factory.getInstance().newSpannable(title);
                for (CustomClickableSpan span : titleClickableSpanList) {
                    spanTxt.setSpan(span, span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Fallback chain: the link color if nonzero, else the title color if nonzero,
                    // else black. For example, link 0 and title 0xFFFF0000 gives red links.
                    int color = titleLinkTextColor == 0 ? titleTextColor != 0 ? titleTextColor : defaultBlackColor : titleLinkTextColor;
                    // The underline color follows the same chain, with the underline setting
                    // checked first.
                    int underlineColor = titleLinkUnderlineColor == 0 ? titleTextColor != 0 ? titleTextColor : defaultBlackColor : titleLinkUnderlineColor;
                    spanTxt.setSpan(new ForegroundColorSpan(color), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanTxt.setSpan(new ColoredUnderlineSpan(underlineColor), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                errorView.titleView.setVisibility(View.VISIBLE);
                errorView.titleView.setText(spanTxt);
                // A transparent highlight hides the tint drawn while a link is pressed.
                errorView.titleView.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
                errorView.titleView.setTextColor(titleTextColor == 0 ? defaultBlackColor : titleTextColor);
                // LinkMovementMethod sends touches to the ClickableSpan ranges; without it the
                // spans never receive clicks.
                errorView.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                if (titleFace != null) {
                    errorView.titleView.setTypeface(titleFace);
                }
            } else {
                errorView.titleView.setVisibility(View.GONE);
            }

            if (subtitle != null) {
                Spannable spanTxt = Spannable.Factory.getInstance().newSpannable(subtitle);
                for (CustomClickableSpan span : subtitleClickableSpanList) {
                    spanTxt.setSpan(span, span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Same chain as the title: subtitle link color, then subtitle text color, then
                    // black.
                    int linkColor = subtitleLinkTextColor == 0 ? subtitleTextColor != 0 ? subtitleTextColor : defaultBlackColor : subtitleLinkTextColor;
                    int linkUnderLineColor = subtitleLinkUnderlineColor == 0 ? subtitleTextColor != 0 ? subtitleTextColor : defaultBlackColor : subtitleLinkUnderlineColor;
                    spanTxt.setSpan(new ForegroundColorSpan(linkColor), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanTxt.setSpan(new ColoredUnderlineSpan(linkUnderLineColor), span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                errorView.subtitleView.setVisibility(View.VISIBLE);
                errorView.subtitleView.setText(spanTxt);
                errorView.subtitleView.setLineSpacing(0f, 1.25f);
                errorView.subtitleView.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
                errorView.subtitleView.setTextColor(subtitleTextColor == 0 ? defaultBlackColor : subtitleTextColor);
                errorView.subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
                if (subtitleFace != null) {
                    errorView.subtitleView.setTypeface(subtitleFace);
                }
            } else {
                errorView.subtitleView.setVisibility(View.GONE);
            }

            // XML views without an image attribute carry Integer.MIN_VALUE and builder views carry
            // 0; both take the else branch.
            if (imageResId > 0) {
                errorView.imageView.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, imageResId);
                errorView.imageView.setImageDrawable(drawable);
            } else {
                errorView.imageView.setVisibility(View.GONE);
                // Centers the text block in this layout once the image is gone, by adding the rule
                // to the existing layout params object.
                RelativeLayout.LayoutParams params = (LayoutParams) errorView.texts.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            // The report text color is set here even when the report button ends up hidden.
            errorView.reportBtn.setTextColor(actionButtonTextColor == 0 ? defaultBlackColor : actionButtonTextColor);
            // Typeface and text change only when a title exists; otherwise the layout's text and
            // typeface remain.
            if (retryBtnTitle != null) {
                errorView.retryBtn.setTypeface(abFace);
                errorView.retryBtn.setText(retryBtnTitle);
                errorView.retryBtn.setTextColor(actionButtonTextColor == 0 ? defaultBlackColor : actionButtonTextColor);
            }
            if (retryBtnOnClickListener != null) {
                errorView.retryBtn.setOnClickListener(retryBtnOnClickListener);
            }

            // Either a listener or a title is enough to show the retry button.
            if (retryBtnOnClickListener != null || retryBtnTitle != null) {
                errorView.retryBtn.setVisibility(View.VISIBLE);
            } else {
                errorView.retryBtn.setVisibility(View.GONE);
            }

            if ((retryBtnOnClickListener != null || retryBtnTitle != null) && buttonUnderline) {
                errorView.retryUnderlineView.setVisibility(View.VISIBLE);
                // A raw color with no black fallback, so 0 makes the bar transparent.
                errorView.retryUnderlineView.setBackgroundColor(actionButtonUnderlineColor);
            } else {
                errorView.retryUnderlineView.setVisibility(View.GONE);
            }

            if (reportListener != null) {
                errorView.reportBtn.setVisibility(View.VISIBLE);
                errorView.reportBtn.setTypeface(abFace);
                errorView.reportBtn.setTextColor(actionButtonTextColor == 0 ? defaultBlackColor : actionButtonTextColor);
                // Wraps reportListener so that it receives reportBtn as its view.
                errorView.reportBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportListener.onClick(errorView.reportBtn);
                    }
                });

                // The visibility set here is decided again just below by the buttonUnderline
                // check; only the background color from this block lasts.
                errorView.reportUnderlineView.setVisibility(View.VISIBLE);
                errorView.reportUnderlineView.setBackgroundColor(actionButtonUnderlineColor);
            } else {
                errorView.reportBtn.setVisibility(View.GONE);
                errorView.reportUnderlineView.setVisibility(View.GONE);
            }

            // Decides the report underline for good: shown only when a report listener exists and
            // underlines are on.
            if (reportListener != null && buttonUnderline) {
                errorView.reportUnderlineView.setVisibility(View.VISIBLE);
            } else {
                errorView.reportUnderlineView.setVisibility(View.GONE);
            }
            // Without a close listener, the close icon keeps whatever state the layout gives it.
            if (closeListener != null) {
                errorView.closeButton.setOnClickListener(closeListener);
                errorView.closeButton.setVisibility(View.VISIBLE);
                // mutate gives this view its own drawable state, so the color filter does not tint
                // other views that share the same background. The close icon must have a non-null
                // background here.
                Drawable closeDrawable = errorView.closeButton.getBackground().mutate();
                closeDrawable.setColorFilter(closeButtonColor != 0 ? closeButtonColor : defaultBlackColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * ClickableSpan that carries its own range and passes clicks on to an optional listener.
     */
    public static class CustomClickableSpan extends ClickableSpan {
        private int start;
        private int end;
        private OnClickListener listener;

        public CustomClickableSpan(int start, int end, OnClickListener listener) {
            this.start = start;
            this.end = end;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // A null listener leaves the range clickable but without any effect.
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        /**
         * Left empty so the default ClickableSpan link styling is not applied. The range's look
         * comes only from the ForegroundColorSpan and ColoredUnderlineSpan that apply adds over
         * the same range.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

}
