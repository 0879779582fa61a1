/*
 * Collects a feedback report on one screen and sends it in the background: the user's email and
 * name, a message, screenshot attachments, logs and device info. onCreate applies the theme and
 * colors passed in the launching intent, builds the four sections into one container, restores
 * attachments and the sent flag from saved state (or seeds a screenshot from an extra), and starts
 * device info collection that fills the info section. Pressing send checks that the message is not
 * empty, then runs an AsyncTask that assembles a Report, writing the log and device info to
 * private files, and hands it to FeedbackTask. FeedbackTask's callbacks post UI changes back
 * through views. Permission and picker results are routed to the screenshot section.
 */
package cz.obrirel.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cz.obrirel.feedback.image.Attachment;
import cz.obrirel.feedback.image.AttachmentPicker;
import cz.obrirel.feedback.image.FileAttachment;
import cz.obrirel.feedback.permission.PermissionManager;
import cz.obrirel.feedback.section.EmailSection;
import cz.obrirel.feedback.section.MessageSection;
import cz.obrirel.feedback.section.ScreenshotSection;
import cz.obrirel.feedback.section.SentInfoSection;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class FeedbackActivity extends AppCompatActivity {

    private EmailSection emailSection;
    private MessageSection messageSection;
    private ScreenshotSection screenshotSection;
    private SentInfoSection infoSection;

    private ProgressBar sendProgress;
    private Button sendButton;
    /**
     * Holds the current send task; a new one replaces it on every send, and onDestroy cancels
     * whichever is stored.
     */
    private AsyncTask<Void, Void, Void> mSender;
    /**
     * Saved and restored with the instance state; while true, onResume stops refreshing the report
     * info shown to the user.
     */
    private boolean mReportSent = false;

    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch in onCreate, so both must
     * use the same constants.
     */
    private static final String STATE_ATTACHMENTS = "attachments";
    private static final String STATE_REPORT_SENT = "reportSent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //read extras
        Intent callerIntent = getIntent();
        // A toolbarColor of 0 means no color was passed, and that alone disables the
        // colored-toolbar branch at the end of onCreate, even when toolbar_color is true.
        int theme = callerIntent.getIntExtra("theme", R.style.FeedbackTheme);
        int toolbarColor = callerIntent.getIntExtra("toolbar_theme_color", 0);
        boolean toolbarColored = callerIntent.getBooleanExtra("toolbar_color", false);

        //theme must be set before view is inflated
        setTheme(theme);

        //get accent color
        TypedValue typedValue = new TypedValue();
        // Reads from the theme just applied, and resolveRefs is true, so data holds the final
        // color value rather than a reference.
        getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        @ColorInt final int accentColor = typedValue.data;

        Slog.d(getLocalClassName(), "onCreate");

        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.feedback_toolbar_title));
        setSupportActionBar(toolbar);

        //show home indicator with specified color
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Tints the back arrow a fixed gray; SRC_ATOP keeps the arrow's own shape and alpha.
        Drawable upArrow = ContextCompat.getDrawable(FeedbackActivity.this, R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(Color.parseColor("#FF696969"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The four section fields are null until this runs, and the click listener, the state
        // restore and the device info callback below all use them.
        createSections();

        sendButton = findViewById(R.id.send);
        sendButton.setTextColor(accentColor);
        sendProgress = findViewById(R.id.sendProgress);
        //adjusted progress color to match accent color
        sendProgress.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so either blocks sending with a
                // short toast instead of starting the task.
                if (TextUtils.isEmpty(messageSection.getMessage())) {
                    Toast.makeText(FeedbackActivity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                } else {
                    sendReport();
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // On recreation the attachments come only from the bundle, so the screenshot extra is not
        // added a second time.
        if (savedInstanceState != null) {
            ArrayList<Attachment> attachments = savedInstanceState.getParcelableArrayList(STATE_ATTACHMENTS);
            screenshotSection.setAttachments(attachments);

            mReportSent = savedInstanceState.getBoolean(STATE_REPORT_SENT);
        } else if(getIntent().hasExtra("screenshot_extra") && getIntent().getStringExtra("screenshot_extra") != null) {
            // Runs only on first creation, when the intent carries a non-null screenshot path.
            screenshotSection.addAttachment(new FileAttachment(getIntent().getStringExtra("screenshot_extra")));
        }

        // Runs in both branches so the attachment views are rebuilt from whatever list was set or
        // added.
        screenshotSection.recreateAttachments();
        // Starts from the first child of the content root so the walk covers the whole inflated
        // layout.
        setupHideKeyboardListeners(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        //retrieve device info for report
        DeviceInfoCollector.getDeviceInfo(this, new DeviceInfoCollector.IDeviceInfoRetrieved() {
            @Override
            public void onInfoRetrieved() {
                // Once the info is collected, the section displays it and only then allows the
                // user to expand it.
                infoSection.showReportInfo();
                infoSection.enableExpansion();
            }
        });

        //if settings say that sending colored feedback is allowed and I can get my desired color from app
        if(toolbarColored && toolbarColor != 0) {

            //change background to accent color
            toolbar.setBackgroundColor(accentColor);

            //change title and navigation icon color to the one I provided
            toolbar.setTitleTextColor(toolbarColor);
            Drawable navigationIcon = toolbar.getNavigationIcon();
            // Some toolbars have no navigation icon, so the tint is applied only when one exists.
            if(navigationIcon != null) navigationIcon.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_ATOP);

            //change send button color as well
            sendButton.setTextColor(toolbarColor);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void createSections() {
        // Each section builds its view against the same container; after this the four fields stay
        // set for the activity's lifetime.
        ViewGroup sectionsParent = (ViewGroup) findViewById(R.id.sections);

        emailSection = new EmailSection();
        emailSection.createSectionView(this, sectionsParent);
        messageSection = new MessageSection();
        messageSection.createSectionView(this, sectionsParent);
        screenshotSection = new ScreenshotSection();
        screenshotSection.createSectionView(this, sectionsParent);
        infoSection = new SentInfoSection();
        infoSection.createSectionView(this, sectionsParent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSender != null) {
            // Passing true may interrupt the running work, but doInBackground checks isCancelled
            // only before it starts, so a report already being sent is not stopped midway.
            mSender.cancel(true);
        }

        // Stops the info section's refreshing so it does not keep running after the screen is
        // gone.
        infoSection.cancelRefresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The attachment request is retried only when the storage permission result reports a
        // grant.
        if (PermissionManager.obtainedStoragePermission(requestCode, grantResults)) {
            screenshotSection.requestAttachment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Slog.d(getLocalClassName(), "onResume");

        // Refreshes the device info each time the screen returns, unless the report is marked as
        // sent.
        if (!mReportSent){
            infoSection.showReportInfo();
        }
    }

    public void closeKeyboard() {
        // Uses the message input's window token to close the keyboard; any view in this window
        // would serve.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        //noinspection ConstantConditions
        imm.hideSoftInputFromWindow(messageSection.getInputView().getWindowToken(), 0);
    }

    /**
     * close keyboard when user clicks outside of keyboard - when these points aren't edittexts
     * @param view clicked object
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupHideKeyboardListeners(View view) {
        // Set up touch listener for non-text box views to hide keyboard when input field is out of focus
        if (!(view instanceof EditText)) {
            // Returning false leaves the touch unconsumed, so buttons and other views still get
            // their normal clicks.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeKeyboard();
                    return false;
                }
            });
        }

        // If a layout container, iterate over children
        if (view instanceof ViewGroup) {
            // Containers are walked recursively, so every nested non-EditText view gets the
            // listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupHideKeyboardListeners(innerView);
            }
        }
    }

    private void sendReport() {
        // Hiding the button while sending prevents a second tap from starting a parallel send; the
        // task shows it again afterwards.
        sendProgress.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        // An AsyncTask can execute only once, so a fresh one is created for every send.
        createSenderTask();
        mSender.execute();
    }

    /**
     * Called from doInBackground, off the main thread; it reads the section values and writes two
     * private files whose paths are attached.
     */
    private Report createReport() {
        Report report = new Report();
        report.setEmail(emailSection.getEmail());
        report.setName(emailSection.getName());
        report.setAppVersion(getAppVersion(this));
        report.setApp(getIntent().getStringExtra("appId_extra"));
        report.setDescription(messageSection.getMessage());
        report.setScreenshots(screenshotSection.getAttachments());
        report.setSlog(new FileAttachment(Slog.getSlogFilePath()));
        // The returned path is used even if the write failed, so the attachment may point to stale
        // or missing content.
        String logPath = writeApplog(infoSection.getLog());
        report.setDeviceLog(new FileAttachment(logPath, true));
        // The device's ANDROID_ID serves as the user id in the report.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        report.setUserId(deviceId);
        String infoPath = writeDeviceInfo();
        report.setDeviceInfo(new FileAttachment(infoPath, true));
        return report;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful picker results are handled, and only the first resolved attachment is
        // added.
        if (requestCode == AttachmentPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            Attachment[] attachments = AttachmentPicker.resolveAttachment(this, intent);
            Attachment attachment = attachments[0];
            screenshotSection.addAttachment(attachment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a parcelable list so onCreate can pass it straight back to the screenshot
        // section.
        outState.putParcelableArrayList(STATE_ATTACHMENTS, screenshotSection.getAttachments());
        outState.putBoolean(STATE_REPORT_SENT, mReportSent);
    }

    private String writeApplog(String applog) {
        // MODE_PRIVATE overwrites any previous applog file; errors are only logged.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("applog", MODE_PRIVATE))) {
            outputStreamWriter.append(applog);
            outputStreamWriter.close();
        } catch (NullPointerException | IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

        // Built from getFilesDir, which is the same directory openFileOutput writes to, so the
        // path matches the file just written.
        String fullName = getFilesDir().getAbsolutePath();
        String filePath = new File(fullName, "applog").getAbsolutePath();

        return filePath;
    }

    private String writeDeviceInfo() {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("deviceInfo", MODE_PRIVATE))) {
            // A null device info string makes write throw NullPointerException, which the catch
            // below logs instead of failing the send.
            outputStreamWriter.write(infoSection.getDeviceInfo());
            outputStreamWriter.close();
        } catch (NullPointerException | IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

        String fullName = getFilesDir().getAbsolutePath();
        String filePath = new File(fullName, "deviceInfo").getAbsolutePath();

        return filePath;
    }

    private AsyncTask<Void, Void, Void> createSenderTask() {
        mSender = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Cancellation is checked only here; a task cancelled after this point still
                // builds and sends the report.
                if (!isCancelled()) {
                    final Report report = createReport();

                    // The callbacks post to views so UI changes run on the main thread; success
                    // also closes the screen with finish().
                    FeedbackTask feedbackTask = new FeedbackTask(new FeedbackTask.IResonseListener() {
                        @Override
                        public void onRequestSuccess() {
                            Slog.d(getLocalClassName(), "feedbackSent success");
                            sendProgress.post(new Runnable() {
                                @Override
                                public void run() {
                                    sendProgress.setVisibility(View.GONE);
                                    Toast.makeText(FeedbackActivity.this, R.string.lib_feedback_report_sent, Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onRequestFail() {
                            Slog.d(getLocalClassName(), "feedbackSent failed");
                            sendProgress.post(new Runnable() {
                                @Override
                                public void run() {
                                    sendProgress.setVisibility(View.GONE);
                                    Toast.makeText(FeedbackActivity.this, R.string.lib_feedback_report_failed, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }, FeedbackActivity.this);

                    feedbackTask.runTask(report);

                    // After runTask returns, the button is posted visible again so the user can
                    // retry after a failure; on success the screen is finishing anyway.
                    sendButton.post(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
                return null;
            }
        };
        return mSender;
    }

    /**
     * Builds the version name followed by the version code in parentheses, for example versionName
     * "1.2" and code 12 give "1.2(12)"; returns null if the package lookup fails.
     */
    private static String getAppVersion(Activity activity) {
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
