/*
 * Shows a server response as a dialog with one button per action and keeps it above the app. It
 * reads the response from its launch intent and fills the title, message and buttons. It also
 * registers for the app's activity lifecycle callbacks, so when another app activity resumes it
 * relaunches a copy of itself on top and finishes. Button clicks report the action to the
 * listener, then open a link, close the dialog, or end the app. Callbacks are unregistered before
 * closing or relaunching and again in onDestroy.
 */
package cz.obrirel.killswitch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cz.obrirel.killswitch.model.AbstractResponse;
import cz.obrirel.killswitch.model.Action;

import java.util.List;

public final class KillswitchActivity extends AppCompatActivity implements Application.ActivityLifecycleCallbacks {
    static final String KEY_RESPONSE = "response";
    private AbstractResponse mResponse;
    private String mCurrentActivityClassname;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog);
        // Together with the empty onBackPressed, neither an outside touch nor back closes the
        // dialog; only an action button can.
        this.setFinishOnTouchOutside(false);
        this.mResponse = getIntent().getParcelableExtra(KEY_RESPONSE);
        fillUi();
        // Registered before this activity first resumes, so its own resume already reaches
        // maybeBringToFront and records its class name.
        this.getApplication().registerActivityLifecycleCallbacks(this);
    }

    private void fillUi() {
        TextView title = findViewById(R.id.alertTitle);
        title.setText(mResponse.getTitle());
        TextView message = findViewById(R.id.message);
        message.setText(mResponse.getMessage());
        createActions(mResponse.getActions());
    }

    private void createActions(List<Action> actions) {
        ViewGroup actionContainer = findViewById(R.id.actionContainer);

        for (int i = 0; i < actions.size(); ++i) {
            Action action = actions.get(i);
            this.createAction(action, actionContainer, i);
        }

    }

    private void createAction(Action action, ViewGroup actionContainer, int position) {
        // Inflating with a root attaches the template and returns the container, so the new button
        // is found by index. This holds only while the container starts empty and each template
        // adds exactly one child, e.g. the third action is child 2.
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.action_template, actionContainer);
        Button actionBtn = (Button) view.getChildAt(position);
        actionBtn.setText(action.getLabel());
        actionBtn.setOnClickListener((v) -> {
            // The listener hears about every click before the type-specific handling, including
            // types that match no case and do nothing more.
            DefaultResponseHandler.notifyActionClicked(action);
            String link;
            switch (action.getType()) {
                case "link":
                    link = action.getLink();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(link));
                    startActivity(intent);
                    break;
                case "cancel":
                    // Unregistering before finishing keeps the callbacks from relaunching the
                    // dialog when the app's activity resumes behind it.
                    unregisterCallbacks();
                    DefaultResponseHandler.notifyKillswitchResolved(Killswitch.Result.INFO_CANCELLED);
                    finish();
                    break;
                case "die":
                    unregisterCallbacks();
                    DefaultResponseHandler.notifyKillswitchResolved(Killswitch.Result.ACTION_DIE);
                    // finishAffinity closes the activities of this task, and the process is then
                    // ended.
                    ActivityCompat.finishAffinity(this);
                    System.exit(0);
                    break;
            }
        });
    }

    /**
     * Left empty so back does not dismiss the dialog.
     */
    public void onBackPressed() {
    }

    private void unregisterCallbacks() {
        this.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    protected void onDestroy() {
        unregisterCallbacks();
        super.onDestroy();
    }

    public void onActivityResumed(Activity activity) {
        this.maybeBringToFront(activity);
    }

    // Reopens this dialog on top when another activity of the app gets resumed.
    synchronized private void maybeBringToFront(Activity resumedActivity) {
        String currentResumedActivityClassName = resumedActivity.getClass().getName();
        boolean sameActivityBeingResumed = this.getClass().getName().equals(currentResumedActivityClassName) && this.getClass().getName().equals(this.mCurrentActivityClassname);
        // Trace: the dialog's own first resume finds no recorded name, so it only records itself.
        // If an app activity resumes next, a name is recorded and the classes differ, so a new
        // dialog with the same response starts and this one finishes.
        if (this.mCurrentActivityClassname != null && !this.getClass().getName().equals(currentResumedActivityClassName) && !sameActivityBeingResumed) {
            Intent intent = new Intent(resumedActivity, KillswitchActivity.class);
            intent.putExtra(KEY_RESPONSE, this.mResponse);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.unregisterCallbacks();
            this.finish();
        }

        this.mCurrentActivityClassname = currentResumedActivityClassName;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
