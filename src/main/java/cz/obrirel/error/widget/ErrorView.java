package cz.obrirel.error.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cz.obrirel.error.IError;
import cz.obrirel.feedback.FeedbackRouteActivity;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.Slog;
import cz.obrirel.feedback.section.RouteSection;

import java.util.ArrayList;

/**
 * A combo view that allows a user of the library to
 * display a nice looking error menu.
 */
public class ErrorView extends FrameLayout {

    private IError mListener;
    private TextView mMessageView;
    private Button mRetry, mReport;
    private boolean mRetryOnUiThread;
    private ViewGroup mRoot;
    private Runnable mRetryAction;
    private boolean mReportWithScreenshot;
    /**
     * Any value of 0 or below disables the report button, because setActive only shows it when
     * this is greater than 0.
     */
    private int mMaxRetriesUntilReport = Integer.MIN_VALUE;
    private int mRetries = 0;
    private CharSequence mMessage;
    private String appId;

    public ErrorView(final Context context) {
        super(context);
        initLayout(context, null);
        initLogic();
    }

    public ErrorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
        initLogic();
    }

    public ErrorView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
        initLogic();
    }

    public ErrorView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs);
        initLogic();
    }

    /**
     * Inflate the views and load its children.
     *
     * @param context Context in which the view is layouted
     * @param attrs   Attributes of the view
     */
    private void initLayout(final Context context, final AttributeSet attrs) {
        // Children are looked up under the inflated root, so the layout must provide error_root,
        // message, report and retry.
        inflate(context, R.layout.layout_error, this);
        mRoot = (ViewGroup) findViewById(R.id.error_root);
        mMessageView = (TextView) mRoot.findViewById(R.id.message);
        mReport = (Button) mRoot.findViewById(R.id.report);
        mRetry = (Button) mRoot.findViewById(R.id.retry);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ErrorView);
            // If the attribute is absent, MIN_VALUE keeps the report option disabled.
            setMaxRetriesUntilReport(typedArray.getInt(R.styleable.BaseErrorView_retriesUntilReport, Integer.MIN_VALUE));
            setMessage(typedArray.getString(R.styleable.ErrorView_message));
            setAppId(typedArray.getString(R.styleable.BaseErrorView_appId));
            typedArray.recycle();
        }
    }

    /**
     * Create and attach the logic to the underlying views.
     */
    private void initLogic() {
        final OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // One listener serves both buttons and tells them apart by view id.
                if (view.getId() == mReport.getId()) {
                    Slog.d(getClass().getName(), "Report clicked");
                    // Only opens the feedback screen if the context chain contains an Activity;
                    // the listener's onReport still runs either way.
                    Activity activity = getActivity();
                    if (activity != null) {
                        final ArrayList<RouteSection> list = new ArrayList<>();
                        list.add(FeedbackRouteActivity.getDefaultFeedbackSection(activity, appId != null ? appId : "stream"));
                        FeedbackRouteActivity.IntentBuilder builder = new FeedbackRouteActivity.IntentBuilder(activity);
                        builder.sections(list)
                                .withCurrentScreenshot(mReportWithScreenshot);
                        activity.startActivity(builder.build());
                    }
                    if (mListener != null) {
                        mListener.onReport();
                    }
                } else if (view.getId() == mRetry.getId()) {
                    // Counted on every click, even when no retry action is set.
                    mRetries++;
                    Slog.d(getClass().getName(), "Retry clicked");
                    // The order of these branches matters. If the UI thread is wanted but no
                    // Activity is found, the action runs inline on the click thread, which is
                    // already the UI thread.
                    if (mRetryAction != null && mRetryOnUiThread && getActivity() != null) {
                        getActivity().runOnUiThread(mRetryAction);
                    } else if (mRetryAction != null && !mRetryOnUiThread) {
                        // Starts a new thread on each click, so repeated clicks can run the action
                        // concurrently.
                        new Thread(mRetryAction).start();
                    } else if (mRetryAction != null) {
                        // no activity available, the click already runs on the UI thread
                        mRetryAction.run();
                    }
                    if (mListener != null) {
                        mListener.onRetry();
                    }
                }
            }
        };
        mRetry.setOnClickListener(listener);
        mReport.setOnClickListener(listener);
    }

    /**
     * Show the report option
     */
    private void showReportOption() {
        mReport.setVisibility(View.VISIBLE);
    }

    /**
     * Set listener
     *
     * @param listener listener to set
     */
    public void setListener(final IError listener) {
        mListener = listener;
    }

    /**
     * Set appId
     *
     * @param appId ID of app that used feedback library
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Setup report mode
     *
     * @param enabled whether the report includes the current screenshot
     */
    public void setReportWithScreenshot(final boolean enabled) {
        mReportWithScreenshot = enabled;
    }

    /**
     * @return whether the view is currently active
     */
    public boolean isActive() {
        // Reflects the inner root's visibility, not this FrameLayout's.
        return mRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * Show the error view
     *
     * @param isActive whether the view is active
     */
    public void setActive(final boolean isActive) {
        Slog.d(getClass().getName(), "Setting error active,retries so far : " + mRetries);
        // Checked on both activation and deactivation. For example, with a maximum of 3, the third
        // retry makes the next call show the button. Nothing here hides it again, even after
        // resetRetryCount.
        if (mRetries >= mMaxRetriesUntilReport && mMaxRetriesUntilReport > 0) {
            showReportOption();
        }
        mRoot.setVisibility(isActive ? View.VISIBLE : View.GONE);
    }

    /**
     * @return message that is displayed
     */
    public CharSequence getMessage() {
        return mMessage;
    }

    /**
     * Set the message that should be displayed
     *
     * @param message message to set
     */
    public void setMessage(final CharSequence message) {
        mMessage = message;
        mMessageView.setText(message);
    }

    /**
     * Set the action that is run when retry is hit
     *
     * @param runnable action to run
     * @param uiThread whether the action should be run in the context of the UI thread.
     */
    public void setRetryAction(final Runnable runnable, final boolean uiThread) {
        mRetryOnUiThread = uiThread;
        mRetryAction = runnable;
    }

    /**
     * Set max retries until report option is shown. If not set, then the
     * report option is never shown.
     *
     * @param maxRetries max retries
     */
    public void setMaxRetriesUntilReport(final int maxRetries) {
        mMaxRetriesUntilReport = maxRetries;
    }

    /**
     * Reset the internal count of retries.
     */
    public void resetRetryCount() {
        mRetries = 0;
    }

    /**
     * @return the activity that this view is in
     */
    private Activity getActivity() {
        // Unwraps nested ContextWrappers; an application context or a non-wrapper context yields
        // null.
        for (Context context = getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context)
                .getBaseContext()) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }


    public static class Builder {

        private CharSequence message;
        private Runnable action;
        private boolean actionOnUi;
        /**
         * Defaults to 0, which build passes on and which leaves the report option disabled.
         */
        private int maxRetries;
        private IError listener;
        private boolean reportWithScreenshot;
        private String appId;

        public Builder message(final CharSequence msg) {
            message = msg;
            return this;
        }

        public Builder retryAction(final Runnable action, boolean onUi) {
            this.action = action;
            actionOnUi = onUi;
            return this;
        }

        public Builder maxRetriesUntilReport(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder listener(final IError listener) {
            this.listener = listener;
            return this;
        }

        public Builder reportWithScreenshot(final boolean enable) {
            reportWithScreenshot = enable;
            return this;
        }

        public Builder appId(final String id) {
            appId = id;
            return this;
        }

        /**
         * Every field is applied, even unset ones, so nulls and defaults replace anything already
         * set on the view, including XML values.
         */
        public ErrorView build(final ErrorView view) {
            view.setMessage(message);
            view.setRetryAction(action, actionOnUi);
            view.setMaxRetriesUntilReport(maxRetries);
            view.setListener(listener);
            view.setAppId(appId);
            view.setReportWithScreenshot(reportWithScreenshot);
            return view;
        }

        public ErrorView build(final Context context) {
            // Built without attributes, so only the builder's values configure the view.
            return build(new ErrorView(context));
        }
    }


}
