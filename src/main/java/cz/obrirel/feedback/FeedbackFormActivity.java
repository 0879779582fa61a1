/*
 * Hosts a feedback form whose email, message, image and device-info sections are each shown or
 * hidden by boolean intent extras, which Builder writes and onCreate reads. Picked images are kept
 * both as preview views and in a shared attachment list. When device info is ready, InfoTask
 * formats it into a text view. The send menu item starts SendTask, which builds a Report on a
 * background thread from the form fields, the attachments, a logcat dump and the device-info text,
 * then passes it to FeedbackTask. The success and failure callbacks switch back to the UI thread
 * to hide the progress view and show a toast. The attachment list is locked on every add, remove
 * and copy because createReport reads it off the UI thread.
 */
package cz.obrirel.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;

import cz.obrirel.feedback.image.Attachment;
import cz.obrirel.feedback.image.AttachmentPicker;
import cz.obrirel.feedback.image.FileAttachment;
import cz.obrirel.feedback.permission.PermissionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements IDeviceInfoRetrieved so it can pass itself as the listener to
 * DeviceInfoCollector.getDeviceInfo. Implements OnClickListener so one onClick serves the info
 * label, the add-image button and every attachment delete button.
 */
public final class FeedbackFormActivity extends AppCompatActivity implements DeviceInfoCollector.IDeviceInfoRetrieved, View.OnClickListener {
    private static final String TAG = FeedbackFormActivity.class.getSimpleName();
    /**
     * Bundle keys used by onSaveInstanceState and onCreate to carry form text and attachments
     * across activity recreation.
     */
    private static final String STATE_NAME = "STATE_NAME";
    private static final String STATE_MAIL = "STATE_MAIL";
    private static final String STATE_MESSAGE = "STATE_MESSAGE";
    private static final String STATE_ATTACHMENTS = "STATE_ATTACHMENTS";
    /**
     * Intent extra keys that Builder.launch writes and onCreate reads. Each section extra defaults
     * to true when it is absent.
     */
    private static final String EMAIL = "ARG_EMAIL";
    private static final String MESSAGE = "ARG_MESSAGE";
    private static final String IMAGES = "ARG_IMAGES";
    private static final String INFO = "ARG_INFO";
    private static final String SERVICE_ID = "SERVICE_ID";
    /**
     * Caps the logcat dump in getLog. Output longer than 1000 lines is cut off.
     */
    private static final int MAX_LOG_LINES = 1000;

    private EditText name;
    private EditText mail;
    private EditText message;
    private TextView infoTV;

    /**
     * Holds Attachment objects as Parcelable so the list can go straight into the saved-state
     * bundle. Every access is synchronized because SendTask copies the list on a background
     * thread.
     */
    private final ArrayList<Parcelable> attachments = new ArrayList<>();

    /**
     * IDeviceInfoRetrieved callback. The info label gets its click listener only here, so the
     * label cannot toggle the info view until the info has been retrieved and InfoTask has
     * started.
     */
    @Override
    public void onInfoRetrieved() {
        new InfoTask(infoTV).execute();
        findViewById(R.id.info_label_feedback_form_activity).setOnClickListener(this);
    }

    /**
     * Routes clicks by view id. Any id that is neither the info label nor the add-image button is
     * handled as an attachment delete button, whose tag addAttachment set to the preview item
     * view.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.info_label_feedback_form_activity) {
            TextView label = (TextView) v;
            Resources res = getResources();
            Resources.Theme theme = getTheme();

            Drawable d;
            // Toggles the info text's visibility and swaps the label's end drawable to match. A
            // visible panel collapses and shows ic_expand; a hidden one expands and shows
            // ic_expand_up.
            if (infoTV.getVisibility() == View.VISIBLE) {
                d = ResourcesCompat.getDrawable(res, R.drawable.ic_expand, theme);
                infoTV.setVisibility(View.GONE);
            } else {
                d = ResourcesCompat.getDrawable(res, R.drawable.ic_expand_up, theme);
                infoTV.setVisibility(View.VISIBLE);
            }

            label.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        } else if (id == R.id.add_image_feedback_form_activity) {
            // Without storage permission this click only issues a permission request. The user
            // must tap again after granting it to open the picker.
            if (PermissionManager.hasStoragePermission(this)) {
                hideKeyboard();
                AttachmentPicker.pickImage(this, false);
            } else {
                PermissionManager.requestStoragePermission(this);
            }
        } else {
            // Two tag hops: the delete button's tag is the item view, and the item view's tag is
            // the Attachment. The Attachment is then removed from the list by equals.
            FlexboxLayout images = findViewById(R.id.images_feedback_form_activity);
            View item = (View) v.getTag();
            images.removeView(item);
            // The attachment item holds its attachment as tag, so the report does not contain it anymore.
            synchronized (attachments) {
                attachments.remove(item.getTag());
            }
        }
    }

    /**
     * Configures section visibility from the extras, starts device-info collection, and restores
     * saved form state. The attachments field starts empty on each new instance, so the closing
     * loop rebuilds preview views only for attachments restored from the bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_form_activity);

        Toolbar toolbar = findViewById(R.id.toolbar_feedback_form_activity);
        if (toolbar != null) setSupportActionBar(toolbar);
        setTitle(R.string.feedback_your_opinion);

        infoTV = findViewById(R.id.info_feedback_form_activity);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        Intent intent = getIntent();

        // Example: Builder(...).enableEmail(false).launch(ctx) makes this read false, and the
        // email section is set to GONE.
        boolean showEmail = intent.getBooleanExtra(EMAIL, true);
        View emailSection = findViewById(R.id.email_section_feedback_form_activity);
        showSection(emailSection, showEmail);

        boolean showMessage = intent.getBooleanExtra(MESSAGE, true);
        View messageSection = findViewById(R.id.message_section_feedback_form_activity);
        showSection(messageSection, showMessage);

        boolean showImages = intent.getBooleanExtra(IMAGES, true);
        View imagesSection = findViewById(R.id.images_section_feedback_form_activity);
        showSection(imagesSection, showImages);
        if (showImages) {
            View addImageButton = findViewById(R.id.add_image_feedback_form_activity);
            addImageButton.setOnClickListener(this);
        }

        boolean showInfo = intent.getBooleanExtra(INFO, true);
        View infoSection = findViewById(R.id.info_section_feedback_form_activity);
        showSection(infoSection, showInfo);
        // This activity is passed both as the context and as the IDeviceInfoRetrieved listener.
        // When the info section is hidden, nothing is requested and the info label never gets a
        // click listener.
        if (showInfo) DeviceInfoCollector.getDeviceInfo(this, this);

        name = findViewById(R.id.name_input_feedback_form_activity);
        mail = findViewById(R.id.mail_input_feedback_form_activity);
        message = findViewById(R.id.message_input_feedback_form_activity);

        // savedInstanceState is non-null only on recreation, for example after rotation. A first
        // launch starts with empty fields.
        if (savedInstanceState != null) {
            name.setText(savedInstanceState.getString(STATE_NAME));
            mail.setText(savedInstanceState.getString(STATE_MAIL));
            message.setText(savedInstanceState.getString(STATE_MESSAGE));

            ArrayList<Parcelable> attachmentsSave = savedInstanceState.getParcelableArrayList(STATE_ATTACHMENTS);
            if (attachmentsSave != null && !attachmentsSave.isEmpty())
                attachments.addAll(attachmentsSave);
        }

        // Only builds views. The Attachment objects are already in the list, so they must not be
        // added again here.
        for (Parcelable p : attachments) {
            addAttachment((Attachment) p);
        }
    }

    /**
     * super is called first, but its result is returned only for items this method does not
     * handle. Home closes the form without sending.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.send_feedback_form_activity) {
            // The progress view is hidden again only in the FeedbackTask listener callbacks.
            findViewById(R.id.progress_send_feedback_form_activity).setVisibility(View.VISIBLE);
            new SendTask().execute(this);
            return true;
        } else {
            return ret;
        }
    }

    /**
     * Saves the three text fields and the live attachment list so onCreate can rebuild the form.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_NAME, name.getText().toString());
        outState.putString(STATE_MAIL, mail.getText().toString());
        outState.putString(STATE_MESSAGE, message.getText().toString());
        outState.putParcelableArrayList(STATE_ATTACHMENTS, this.attachments);
    }

    /**
     * Handles the picker result only when the request code matches AttachmentPicker.REQUEST_CODE
     * and the result is RESULT_OK. A cancelled pick leaves the form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AttachmentPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Uses only the first resolved attachment. The preview view is added before the
            // attachment enters the shared list.
            Attachment attachment = AttachmentPicker.resolveAttachment(this, data)[0];
            addAttachment(attachment);
            synchronized (this.attachments) {
                this.attachments.add(attachment);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_feedback_form_activity, menu);
        return true;
    }

    /**
     * Inflates one preview item into the flexbox, loads the thumbnail with Glide, and links delete
     * button to item to attachment through view tags. onClick relies on that tag chain to remove
     * both the view and the list entry.
     */
    private void addAttachment(Attachment a) {
        FlexboxLayout imagesContainer = findViewById(R.id.images_feedback_form_activity);

        int s = getResources().getDimensionPixelSize(R.dimen.image_attachment_size);

        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false so the inflated view is not added yet. addView at the end adds it
        // exactly once.
        ViewGroup imageParent = (ViewGroup) inflater.inflate(R.layout.image_attachment, imagesContainer, false);
        ImageView image = imageParent.findViewById(R.id.image);
        TextView name = imageParent.findViewById(R.id.name);
        ImageButton delete = imageParent.findViewById(R.id.delete);

        // Glide shows the bm_photo placeholder while loading and the fallback drawable when the
        // model is null. It center-crops the image into an s-by-s pixel square, where s is the
        // image_attachment_size dimension.
        RequestOptions imageOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bm_photo)
                .override(s, s)
                .fallback(R.drawable.bm_file_placeholder);

        Glide.with(this)
                .load(a.getUri())
                .apply(imageOptions)
                .into(image);

        delete.setOnClickListener(this);
        // Both tags are needed by onClick: the button's tag finds the view to remove, and the
        // view's tag finds the attachment to drop from the list.
        delete.setTag(imageParent);
        imageParent.setTag(a);

        name.setText(a.getName());

        // Raw pixel padding, not dp, so the visual gap changes with screen density.
        imageParent.setPadding(10, 10, 10, 10);
        imagesContainer.addView(imageParent);
    }

    private void showSection(final View section, boolean show) {
        section.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the soft keyboard before the picker opens.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // When no view has focus, a new unattached View is used instead, and its window token is
        // null.
        if (v == null)
            v = new View(this);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Runs on SendTask's background thread. The attachments are copied under the lock into a local
     * list, so later deletions on the UI thread do not change the Report's screenshot list.
     */
    private Report createReport() {
        ArrayList<Attachment> attachments = new ArrayList<>();
        synchronized (this.attachments) {
            for (Parcelable p : this.attachments) {
                attachments.add((Attachment) p);
            }
        }

        Report r = new Report();
        r.setEmail(mail.getText().toString());
        r.setName(name.getText().toString());
        r.setAppVersion(getAppVersion(this));
        // The service id comes from the extra that Builder.launch sets. It is null if the activity
        // was started some other way.
        r.setApp(getIntent().getStringExtra(SERVICE_ID));
        r.setDescription(message.getText().toString());
        r.setScreenshots(attachments);
        r.setSlog(new FileAttachment(Slog.getSlogFilePath()));
        // The logcat text is first written to the private applog file, and only that file's path
        // is wrapped into the attachment.
        r.setDeviceLog(new FileAttachment(writeApplog(getLog()), true));
        r.setUserId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        r.setDeviceInfo(new FileAttachment(writeDeviceInfo(), true));

        return r;
    }

    /**
     * Writes the info text view's current content to a private file named deviceInfo and returns
     * its absolute path. The path is built separately from the write, so it is returned even when
     * the write failed.
     */
    private String writeDeviceInfo() {
        try (OutputStreamWriter provoz = new OutputStreamWriter(openFileOutput("deviceInfo", MODE_PRIVATE))) {
            provoz.write(infoTV.getText().toString());
        } catch (NullPointerException | IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

        // Rebuilds the path that openFileOutput wrote to, getFilesDir plus the file name.
        String path = getFilesDir().getAbsolutePath();
        return new File(path, "deviceInfo").getAbsolutePath();
    }

    /**
     * Runs logcat -d, which dumps the current log buffer and exits, and reads up to MAX_LOG_LINES
     * lines of its output. On an IOException it returns whatever was read, which may be an empty
     * string.
     */
    private String getLog() {
        StringBuilder log = new StringBuilder();
        String logcat = "logcat -d";
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(logcat);
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            int i = 0;
            // Lines are joined with newline. Example: with MAX_LOG_LINES 1000, the counter stops
            // the append once 1000 lines have been collected.
            while ((line = bufferedReader.readLine()) != null && i < MAX_LOG_LINES) {
                log.append(line).append("\n");
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            // Closes the reader and then destroys the process, so the child process ends even when
            // reading stopped early at the line cap.
            if (process != null) process.destroy();
        }

        return log.toString();
    }

    /**
     * Stores the log text in the private file applog, replacing earlier content, and returns its
     * absolute path. Write failures are ignored and the path is still returned.
     */
    private String writeApplog(String log) {
        try (OutputStreamWriter provoz = new OutputStreamWriter(openFileOutput("applog", MODE_PRIVATE))) {
            provoz.append(log);
        } catch (NullPointerException | IOException ignored) {
        }
        String path = getFilesDir().getAbsolutePath();
        return new File(path, "applog").getAbsolutePath();
    }

    /**
     * Formats the version as versionName(versionCode). Example: name 1.2 with code 12 gives
     * "1.2(12)". It returns null when the package lookup fails.
     */
    private String getAppVersion(Activity activity) {
        PackageInfo pInfo;
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return pInfo.versionName + "(" + pInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Static class, so it holds no implicit reference to the activity. The activity arrives as
     * param[0] from execute(this), and createReport and FeedbackTask.runTask are both called from
     * the background thread.
     */
    private static class SendTask extends android.os.AsyncTask<FeedbackFormActivity, Void, Void> {
        @Override
        protected Void doInBackground(FeedbackFormActivity... param) {
            FeedbackFormActivity act = param[0];

            if (!isCancelled()) {
                Report r = act.createReport();
                FeedbackTask.IResonseListener feedbackListener = new FeedbackTask.IResonseListener() {
                    @Override
                    public void onRequestSuccess() {
                        Slog.d(act.getLocalClassName(), "feedbackSent success");
                        // On success, the UI update hides the progress view, shows the sent toast
                        // and finishes the activity.
                        act.runOnUiThread(() -> {
                            act.findViewById(R.id.progress_send_feedback_form_activity).setVisibility(View.GONE);
                            Toast.makeText(param[0], R.string.lib_feedback_report_sent, Toast.LENGTH_LONG).show();
                            param[0].finish();
                        });
                    }

                    @Override
                    public void onRequestFail() {
                        Slog.d(act.getLocalClassName(), "feedbackSent failed");
                        // On failure, the form stays open with its input intact, so the user can
                        // press send again.
                        act.runOnUiThread(() -> {
                            act.findViewById(R.id.progress_send_feedback_form_activity).setVisibility(View.GONE);
                            Toast.makeText(param[0], R.string.lib_feedback_report_failed, Toast.LENGTH_LONG).show();
                        });
                    }
                };
                new FeedbackTask(feedbackListener, act).runTask(r);
            }
            return null;
        }
    }

    /**
     * Formats the static fields of DeviceInfoCollector into "key : value" blocks off the UI thread
     * and puts the result into the info text view.
     */
    private static class InfoTask extends android.os.AsyncTask<Void, Void, String> {
        /**
         * Weak reference, so the pending task does not keep the text view alive after the activity
         * is gone.
         */
        private WeakReference<TextView> tv;

        private InfoTask(TextView tv) {
            this.tv = new WeakReference<>(tv);
        }

        @Override
        protected String doInBackground(Void... param) {
            StringBuilder content = new StringBuilder();

            if (!isCancelled()) {
                addInfo("appPackage", DeviceInfoCollector.ppackage, content);
                addInfo("appVersion", DeviceInfoCollector.appVersion, content);
                addInfo("lastUpdate", DeviceInfoCollector.lastUpdate, content);
                addInfo("manufacturer", DeviceInfoCollector.manufacturer, content);
                addInfo("model", DeviceInfoCollector.model, content);
                addInfo("systemName", DeviceInfoCollector.systemName, content);
                addInfo("systemVersion", DeviceInfoCollector.systemVersion + " " + DeviceInfoCollector.sdkInt, content);
                addInfo("serialNumber", DeviceInfoCollector.serial, content);
                addInfo("deviceId", DeviceInfoCollector.deviceId, content);
                addInfo("carrierName", DeviceInfoCollector.carrierName, content);
                addInfo("carrierISOCountryCode", DeviceInfoCollector.carrierISOCountryCode, content);
                addInfo("carrierNetworkCountryCode", DeviceInfoCollector.carrierNetworkCountryCode, content);
                addInfo("imei", DeviceInfoCollector.imei, content);
                addInfo("simCount", DeviceInfoCollector.simCount, content);
                addInfo("isConnectedViaWiFi", DeviceInfoCollector.isConnectedViaWiFi, content);
                addInfo("macAddress", DeviceInfoCollector.mac, content);
                addInfo("isConnectedViaCellular", DeviceInfoCollector.isConnectedViaCellular, content);
                addInfo("canConnectViaCellular", DeviceInfoCollector.canCoonectViaData, content);
                addInfo("locale", DeviceInfoCollector.locale, content);
                addInfo("currentLanguage", DeviceInfoCollector.currentLanguage, content);
                addInfo("currentTimeZone", DeviceInfoCollector.currentTimeZone, content);
                addInfo("currentTimeZoneName", DeviceInfoCollector.currentTimeZoneName, content);
                addInfo("currentCountry", DeviceInfoCollector.currentCountry, content);
                addInfo("currentCurrency", DeviceInfoCollector.currentCurrency, content);
                addInfo("currentCurrencySymbol", DeviceInfoCollector.currentCurrencySymbol, content);
                addInfo("decimalSeparator", DeviceInfoCollector.decimalSeparator, content);
                addInfo("processorArchitecture", DeviceInfoCollector.architecture, content);
                addInfo("processorsNumber", DeviceInfoCollector.processorsNumber, content);
                addInfo("physicalMemory", DeviceInfoCollector.physicalMemory, content);
                addInfo("totalSpace", DeviceInfoCollector.totalSpace, content);
                addInfo("freeSpace", DeviceInfoCollector.freeSpace, content);
                addInfo("usedSpace", DeviceInfoCollector.usedSpace, content);
                // The external-storage lines are added only when the external total or free space
                // differs from the internal values.
                if (!DeviceInfoCollector.totalSpace.equals(DeviceInfoCollector.totalSpaceExternal) || !DeviceInfoCollector.freeSpace.equals(DeviceInfoCollector.freeSpaceExternal)) {
                    addInfo("totalSpaceExternal", DeviceInfoCollector.totalSpaceExternal, content);
                    addInfo("freeSpaceExternal", DeviceInfoCollector.freeSpaceExternal, content);
                    addInfo("usedSpaceExternal", DeviceInfoCollector.usedSpaceExternal, content);
                }
                addInfo("bootTime", DeviceInfoCollector.bootTime, content);
                addInfo("level", DeviceInfoCollector.level, content);
                addInfo("state", DeviceInfoCollector.state, content);
                addInfo("voltage", DeviceInfoCollector.voltage, content);
                addInfo("temperature", DeviceInfoCollector.temperature, content);
                addInfo("health", DeviceInfoCollector.health, content);
                addInfo("orientation", DeviceInfoCollector.orientationName, content);
                addInfo("sizeClass", DeviceInfoCollector.sizeclass, content);
                addInfo("width", DeviceInfoCollector.width, content);
                addInfo("height", DeviceInfoCollector.height, content);
                addInfo("density", DeviceInfoCollector.density, content);
                addInfo("inches", DeviceInfoCollector.inches, content);
                addInfo("refreshRate", DeviceInfoCollector.refreshRate, content);
                addInfo("scale", DeviceInfoCollector.scale, content);
                addInfo("brightness", DeviceInfoCollector.brightness, content);
                addInfo("isAccelerometerAvailable", DeviceInfoCollector.isAccelerometerAvailable, content);
                addInfo("isGyroAvailable", DeviceInfoCollector.isGyroAvailable, content);
                addInfo("isMagnetometerAvailable", DeviceInfoCollector.isMagnetometerAvailable, content);
                addInfo("isBarometerAvailable", DeviceInfoCollector.baro, content);
            }

            return content.toString();
        }

        /**
         * Null values become an empty string, and each "<br />" inside a value becomes a newline.
         * Example: key model with value null appends "model : " followed by two newlines.
         */
        private void addInfo(String key, Object value, StringBuilder sb) {
            sb.append(key).append(" : ").append(value == null ? "" : value.toString().replace("<br />", "\n")).append("\n\n");
        }

        /**
         * Runs on the UI thread and updates the view only if it has not been collected.
         */
        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);

            TextView tv = this.tv.get();
            if (tv != null) tv.setText(o);
        }
    }

    /**
     * Collects the service id and the four section flags, all true by default, and turns them into
     * intent extras when the form is launched.
     */
    public static class Builder {
        private static final String TAG = Builder.class.getSimpleName();

        private final String serviceId;
        private boolean email = true;
        private boolean message = true;
        private boolean images = true;
        private boolean info = true;

        public Builder(String serviceId) {
            this.serviceId = serviceId;
        }

        /**
         * Starts the form from the given context. Each flag is written explicitly, so onCreate's
         * default of true applies only to intents built without this method.
         */
        public void launch(Context context) {
            Intent intent = new Intent(context, FeedbackFormActivity.class);
            intent.putExtra(SERVICE_ID, serviceId);
            intent.putExtra(EMAIL, this.email);
            intent.putExtra(MESSAGE, this.message);
            intent.putExtra(IMAGES, this.images);
            intent.putExtra(INFO, this.info);
            context.startActivity(intent);
        }

        /**
         * Each enable method returns this so calls can be chained before launch.
         */
        public Builder enableEmail(boolean email) {
            this.email = email;
            return this;
        }

        public Builder enableMessage(boolean message) {
            this.message = message;
            return this;
        }

        public Builder enableImages(boolean images) {
            this.images = images;
            return this;
        }

        public Builder enableInfo(boolean info) {
            this.info = info;
            return this;
        }
    }
}
