/*
 * Quality picker panel. init wires a click listener, and setAvailableQualities then fills the
 * flexbox with one item per quality, AUTO first, and highlights the current one. Tapping an item
 * highlights it, shows the save notice through the base class, and passes the item's QualityType
 * tag to the external listener. Items wrap into rows of four.
 */
package cz.obrirel.lib_player.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import cz.obrirel.lib_player.R;
import cz.obrirel.lib_player.spl.QualityType;

import java.util.SortedSet;
import java.util.TreeSet;

public class SettingsQualityView extends AbstractSettingsView {

    private IQualitySettingsListener mExternalListener;

    public SettingsQualityView(Context context) {
        super(context);
        init(context);
    }

    public SettingsQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingsQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(IQualitySettingsListener listener) {
        this.mExternalListener = listener;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Assigned after super.init so that items added later get this listener. onClick calls the
        // external listener directly, so setListener must be called before any item is tapped.
        mListener = new SettingsClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                mExternalListener.onVideoQualityChanged((QualityType) view.getTag());
            }
        };
        setOnClickListener(null);
    }

    @Override
    void doOnClose() {
        if (mExternalListener != null) {
            mExternalListener.onQualitySettingsClosed();
        }
    }

    public void setAvailableQualities(SortedSet<QualityType> availableQualities, QualityType current) {
        // A null or empty set leaves the existing items unchanged.
        if (availableQualities == null || availableQualities.isEmpty()) {
            return;
        }

        // Hides any save notice left over from an earlier choice.
        findViewById(R.id.saveInfo).setVisibility(GONE);

        // Existing items are cleared so that repeated calls rebuild the list instead of appending
        // to it.
        mFlexbox.removeAllViews();

        // AUTO is shown first, followed by the other qualities in inverse order
        SortedSet<QualityType> availableQualitiesInverse = new TreeSet<>(QualityType.QT_COMPARATOR_INVERSE);
        // The inverse comparator decides the display order, and qualities it considers equal
        // collapse into one item.
        availableQualitiesInverse.addAll(availableQualities);

        // Starting at -1 means the first item added, whether or not it is AUTO, gets position 0.
        int position = -1;
        // AUTO moves to the front only when the inverse comparator sorts it last. For example,
        // with AUTO and three other qualities, AUTO gets position 0 and the others get 1, 2 and 3.
        if (availableQualitiesInverse.last() == QualityType.AUTO) {
            availableQualitiesInverse.remove(QualityType.AUTO);
            position++;
            addQualityView(QualityType.AUTO, position);
        }

        for (QualityType qualityType : availableQualitiesInverse) {
            addQualityView(qualityType, ++position);
        }
        // After creating available views, select the current quality
        selectItem(current);
    }

    /**
     * Inflates against mFlexbox without attaching, so the layout params resolve correctly, and
     * then adds the item explicitly.
     */
    private void addQualityView(QualityType qualityType, int position) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext())
              .inflate(R.layout.settings_item_quality, mFlexbox, false);
        TextView textLabel = v.findViewById(R.id.label);
        TextView textHd = v.findViewById(R.id.hd);
        // Dont show HD for other qualities then 720 and 1080
        if (qualityType.getPString().equals("1080p") || qualityType.getPString().equals("720p")) {
            textHd.setVisibility(VISIBLE);
        } else {
            textHd.setVisibility(GONE);
        }
        // 48 dp converted to pixels with the system display density; at a density of 2.0 this is
        // 96 px.
        textLabel.setMinWidth((int) (48 * Resources.getSystem().getDisplayMetrics().density));
        textLabel.setText(qualityType.getPString());
        // The tag is the QualityType that both the click listener and selectItem rely on.
        v.setTag(qualityType);
        v.setOnClickListener(mListener);

        mFlexbox.addView(v);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
              LayoutParams.WRAP_CONTENT);
        //wrap always after 4 qualities
        if (position % 4 == 0 && position != 0) {
            // Positions 4, 8, 12 and so on start a new row, so items 0 to 3 form the first row and
            // 4 to 7 the second. Position 0 is excluded because 0 % 4 is also 0.
            params.setWrapBefore(true);
        }
        v.setLayoutParams(params);
    }
}
