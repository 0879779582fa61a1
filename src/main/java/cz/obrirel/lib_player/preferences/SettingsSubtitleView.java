/*
 * Subtitle on/off panel built on the base settings view. init relabels the header, adds two fixed
 * items tagged Boolean false and then true, and wires a listener that reports the tapped value.
 * setSubtitlesActive hides the save notice and highlights the matching item without notifying the
 * listener. Closing the panel calls onSubtitleSettingsClosed when a listener is set.
 */
package cz.obrirel.lib_player.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import cz.obrirel.lib_player.R;

public class SettingsSubtitleView extends AbstractSettingsView {

    private ISubtitleSettingsListener mExternalListener;

    public SettingsSubtitleView(Context context) {
        super(context);
        init(context);
    }

    public SettingsSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingsSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(ISubtitleSettingsListener listener) {
        this.mExternalListener = listener;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Must be assigned before addSubtitleSettingViews runs, because each item takes mListener
        // when it is created; in the reverse order the items would get no listener.
        mListener = new SettingsClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // The tag is cast to Boolean, and setListener must be called before an item is
                // tapped.
                mExternalListener.onSubtitlesToggled((Boolean) view.getTag());
            }
        };
        TextView label = findViewById(R.id.settingsLabel);
        label.setText(R.string.cz_obrirel_lib_player_action_subtitles);

        // Adds the off item first, then the on item, which fixes the display order.
        addSubtitleSettingViews(false);
        addSubtitleSettingViews(true);
        setOnClickListener(null);
    }

    @Override
    void doOnClose() {
        if (mExternalListener != null) {
            mExternalListener.onSubtitleSettingsClosed();
        }
    }

    public void setSubtitlesActive(boolean subtitlesActive) {
        findViewById(R.id.saveInfo).setVisibility(GONE);
        // The boolean is autoboxed, so equals matches the items' Boolean tags; true highlights the
        // on item.
        selectItem(subtitlesActive);
    }

    private void addSubtitleSettingViews(boolean selected) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext())
              .inflate(R.layout.settings_item_quality, mFlexbox, false);
        TextView textLabel = v.findViewById(R.id.label);
        TextView textHd = v.findViewById(R.id.hd);
        // The item layout is shared with the quality items, so the HD badge is always hidden here.
        textHd.setVisibility(GONE);
        textLabel.setText(getContext().getString(selected ? R.string.lib_player_on
              : R.string.lib_player_off));
        // The tag is stored as a Boolean, which is what the click cast and selectItem expect.
        v.setTag(selected);
        v.setOnClickListener(mListener);

        mFlexbox.addView(v);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
              LayoutParams.WRAP_CONTENT);

        v.setLayoutParams(params);
    }
}
