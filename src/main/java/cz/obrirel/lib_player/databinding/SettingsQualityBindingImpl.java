/*
 * Creates the concrete binding for settings_quality by collecting the layout's views into an array
 * indexed by slot and passing them to the base constructor. The layout has no variables or
 * observed fields, so onFieldChange and executeBindings do no view work. executeBindings only
 * clears the pending state. mDirtyFlags records whether a rebind is pending and is read and
 * written inside synchronized(this) blocks.
 */
package cz.obrirel.lib_player.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.lib_player.R;

public class SettingsQualityBindingImpl extends SettingsQualityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 5 index the array built by mapBindings for views found by id; slot 0 holds
        // the root and becomes settingsRoot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settingsLabel, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.flexbox, 3);
        sViewsWithIds.put(R.id.saveInfo, 4);
        sViewsWithIds.put(R.id.check, 5);
    }

    public SettingsQualityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array length: the root in slot 0 plus the five views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SettingsQualityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.flexbox.FlexboxLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the slot-0 view's tag before setRootTag(root) marks the root with this binding.
        this.settingsRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit so hasPendingBindings reports true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 1 and
     * executeBindings later clears it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
