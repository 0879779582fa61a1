/*
 * Shows the right ResStringModel's value as the text of rightSpinnerPreferencesView and treats
 * that int as a string resource id. setRight registers the model in observable slot 0, sets dirty
 * bit 0x1 and requests a rebind, and a change notification from that model sets the same bit.
 * executeBindings updates the text when 0x1 or the invalidation bit 0x4 is set (mask 0x5). Bit 0x2
 * belongs to left, but this class never registers anything in slot 1 and the bind pass never reads
 * mLeft. All access to mDirtyFlags synchronizes on this.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.model.res.ResStringModel;

public class SpinnerPreferencesViewCollapedBindingImpl extends SpinnerPreferencesViewCollapedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;

    public SpinnerPreferencesViewCollapedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 2 views: index 0 the LinearLayout root and index 1 the right
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SpinnerPreferencesViewCollapedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, 0 for right and 1 for left.
        super(bindingComponent, root, 2
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightSpinnerPreferencesView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit; the 0x5 mask in executeBindings treats it like
                // a change to right.
                mDirtyFlags = 0x4L;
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
        // Id 22 goes to setRight and id 14 to setLeft; any other id returns false.
        if (22 == variableId) {
            setRight((ResStringModel) variable);
        }
        else if (14 == variableId) {
            setLeft((ResStringModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRight(@Nullable ResStringModel Right) {
        // Moves the slot 0 listener from the old model to the new one, so only the current right
        // model can mark this binding dirty.
        updateRegistration(0, Right);
        this.mRight = Right;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setLeft(@Nullable ResStringModel Left) {
        // Only the field changes: there is no registration, no dirty bit and no rebind request, so
        // a new left changes no view.
        this.mLeft = Left;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRight((ResStringModel) object, fieldId);
            case 1 :
                return onChangeLeft((ResStringModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRight(ResStringModel Right, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x2, which the 0x5 mask leaves out (0x2 & 0x5 = 0), so a left change alone would mark
     * the binding pending without touching a view.
     */
    private boolean onChangeLeft(ResStringModel Left, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so that bits set during this pass start a further
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResStringModel right = mRight;
        int rightData = 0;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null right leaves rightData at 0, and that 0 is still passed to setText as the
                // resource id.
                if (right != null) {
                    // read right.data
                    rightData = right.getData();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The constructor's 0x4 gives 0x4 & 0x5 = 4, so the first pass sets the text even
            // before setRight is called.
            this.rightSpinnerPreferencesView.setText(rightData);
        }
    }
}
