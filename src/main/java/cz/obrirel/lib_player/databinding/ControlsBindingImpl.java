/*
 * The concrete binding for the controls layout. Its static tables say where each view lands: one
 * include table for the info layout and an id-to-slot map. The constructor has the base class walk
 * the inflated tree into slot order, casts each slot to its field's type, and links the included
 * binding as a contained child. Dirty state is a bit mask guarded by synchronized(this): bit 0x1
 * marks a change reported by the included binding and bit 0x2 a full invalidation. executeBindings
 * clears both before running the child's pending bindings.
 */
package cz.obrirel.lib_player.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.lib_player.BR;
import cz.obrirel.lib_player.R;

/**
 * Implementation for controls. It maps 51 view slots and observes the included info layout as
 * local field 0.
 */
public class ControlsBindingImpl extends ControlsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 51 slots: 0 is the root RelativeLayout, 1 the included info_layout, 2 to 50 views found
        // by id. The count must cover the highest slot used.
        sIncludes = new ViewDataBinding.IncludedLayouts(51);
        // Registers the include on slot 0, the root, with tag info_layout, slot 1 and
        // R.layout.info_layout. The three arrays are parallel, with one entry per include.
        sIncludes.setIncludes(0, 
            new String[] {"info_layout"},
            new int[] {1},
            new int[] {R.layout.info_layout});
        // Each put maps a view id to its slot. These numbers are the indexes the constructor below
        // casts, so changing one here means changing the matching cast.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.caption_image, 2);
        sViewsWithIds.put(R.id.advert_caption_image, 3);
        sViewsWithIds.put(R.id.nonLinearGroup, 4);
        sViewsWithIds.put(R.id.nonLinear, 5);
        sViewsWithIds.put(R.id.skip_ad_container_nonlinear, 6);
        sViewsWithIds.put(R.id.skip_ad_nonlinear, 7);
        sViewsWithIds.put(R.id.gradient, 8);
        sViewsWithIds.put(R.id.liveIndicator, 9);
        sViewsWithIds.put(R.id.topgradient, 10);
        sViewsWithIds.put(R.id.durationIndicator, 11);
        sViewsWithIds.put(R.id.btn_rich_menu, 12);
        sViewsWithIds.put(R.id.menuLabels, 13);
        sViewsWithIds.put(R.id.nowPlayingGroup, 14);
        sViewsWithIds.put(R.id.nowPlayingLabel, 15);
        sViewsWithIds.put(R.id.app_logo, 16);
        sViewsWithIds.put(R.id.product_placement, 17);
        sViewsWithIds.put(R.id.adCount, 18);
        sViewsWithIds.put(R.id.skip_ad_container, 19);
        sViewsWithIds.put(R.id.skip_ad, 20);
        sViewsWithIds.put(R.id.player_premium_container, 21);
        sViewsWithIds.put(R.id.player_premium_icon, 22);
        sViewsWithIds.put(R.id.control_panel_top, 23);
        sViewsWithIds.put(R.id.repeat, 24);
        sViewsWithIds.put(R.id.playPause, 25);
        sViewsWithIds.put(R.id.live, 26);
        sViewsWithIds.put(R.id.subtitle_view, 27);
        sViewsWithIds.put(R.id.bottomPart, 28);
        sViewsWithIds.put(R.id.control_panel, 29);
        sViewsWithIds.put(R.id.seekSpriteGroup, 30);
        sViewsWithIds.put(R.id.seekSpriteView, 31);
        sViewsWithIds.put(R.id.time_current_seek, 32);
        sViewsWithIds.put(R.id.bottomControlGroup, 33);
        sViewsWithIds.put(R.id.volume, 34);
        sViewsWithIds.put(R.id.time_current, 35);
        sViewsWithIds.put(R.id.settingsPanel, 36);
        sViewsWithIds.put(R.id.btn_lock, 37);
        sViewsWithIds.put(R.id.btn_subtitles, 38);
        sViewsWithIds.put(R.id.btn_settings, 39);
        sViewsWithIds.put(R.id.btn_fullscreen, 40);
        sViewsWithIds.put(R.id.castGroup, 41);
        sViewsWithIds.put(R.id.seekWrap, 42);
        sViewsWithIds.put(R.id.seekBar, 43);
        sViewsWithIds.put(R.id.adInfoContainer, 44);
        sViewsWithIds.put(R.id.mainSettings, 45);
        sViewsWithIds.put(R.id.qualitySettings, 46);
        sViewsWithIds.put(R.id.subtitleSettings, 47);
        sViewsWithIds.put(R.id.btn_advert_info, 48);
        sViewsWithIds.put(R.id.non_linear_close, 49);
        sViewsWithIds.put(R.id.non_linear_text, 50);
    }
    /**
     * The root RelativeLayout from slot 0, which has no public field in the parent class.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ControlsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills all 51 slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private ControlsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 is the local field count: one observable field, the info include, as local
        // field 0. The casts follow the parent constructor's parameter order, not slot order; for
        // example, the first argument is slot 18, for adCount.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[18]
            , (android.widget.FrameLayout) bindings[44]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[40]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[37]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[39]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[38]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[8]
            , (cz.obrirel.lib_player.databinding.InfoLayoutBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.TextView) bindings[9]
            , (cz.obrirel.lib_player.preferences.SettingsMainView) bindings[45]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[50]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[25]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (cz.obrirel.lib_player.preferences.SettingsQualityView) bindings[46]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[24]
            , (android.widget.SeekBar) bindings[43]
            , (android.widget.FrameLayout) bindings[30]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (cz.obrirel.lib_player.preferences.SettingsSubtitleView) bindings[47]
            , (com.google.android.exoplayer2.ui.SubtitleView) bindings[27]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[32]
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[34]
            );
        // Makes the info binding a child of this one, so its rebinds are driven through this
        // binding.
        setContainedBinding(this.infoInclude);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so bind and getBinding on it return this instance.
        setRootTag(root);
        // Leaves flag 0x2 set and the child invalidated, so the first executeBindings pass covers
        // both.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending 0x1 change is folded into the
                // full invalidation.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, because the full pass must rebind the included layout.
        infoInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked outside this object's lock; pending work in either binding counts.
        if (infoInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout sees the same lifecycle owner as this one.
        infoInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the info include, registered through the field count of 1; other ids
        // fall through to false and are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeInfoInclude((cz.obrirel.lib_player.databinding.InfoLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfoInclude(cz.obrirel.lib_player.databinding.InfoLayoutBinding binding, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0x1, and returning true lets the base
        // class request a rebind; any specific field id is reported as unhandled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are stored; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change reported during the child's
            // pass sets a fresh bit that is not lost.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings; this layout has no expressions of its own
        // to evaluate.
        executeBindingsOn(infoInclude);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): infoInclude
        flag 1 (0x2L): null
    flag mapping end*/
}
