/*
 * Shows two ResStringModel values as string-resource text: left in the inner TextView mboundView1
 * and right in rightSpinnerPreferencesView. setRight and setLeft each register their model in its
 * own observable slot (0 and 1), set their dirty bit (0x1 and 0x2), notify property ids 22 and 14
 * and request a rebind. A change notification from either model sets that model's bit.
 * executeBindings clears the flags and rewrites only the views whose bit, or the invalidation bit
 * 0x4, is set. All access to mDirtyFlags synchronizes on this.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.model.res.ResStringModel;

public class SpinnerPreferencesViewExpandedBindingImpl extends SpinnerPreferencesViewExpandedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set until invalidateAll in the constructor replaces the value with
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public SpinnerPreferencesViewExpandedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 3 views: index 0 the FrameLayout root, index 1 the left TextView and
        // index 2 the right TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SpinnerPreferencesViewExpandedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, 0 for right and 1 for left.
        super(bindingComponent, root, 2
            , (TextView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.rightSpinnerPreferencesView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks, 0x5 and 0x6, so an invalidation refreshes both
                // texts.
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
        // Moves the slot 0 listener to the new right model, so the old one can no longer mark this
        // binding dirty.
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
        // Same as setRight but with slot 1 and bit 0x2, so each model dirties only its own text.
        updateRegistration(1, Left);
        this.mLeft = Left;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot matches one model: 0 for right and 1 for left.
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
            // Only field id 0 marks right dirty; other field ids return false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLeft(ResStringModel Left, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks left dirty; other field ids return false.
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
        // Reading and clearing together under the lock means bits set during the pass start
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both models are read once into locals, so a setter running meanwhile cannot mix old and
        // new values within one pass.
        ResStringModel right = mRight;
        ResStringModel left = mLeft;
        int rightData = 0;
        int leftData = 0;

        // If only left changed, dirtyFlags is 0x2; then 0x2 & 0x5 = 0, so right is not read, while
        // 0x2 & 0x6 = 2, so left is.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null right leaves rightData at 0, which still reaches setText.
                if (right != null) {
                    // read right.data
                    rightData = right.getData();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null left leaves leftData at 0, which still reaches setText.
                if (left != null) {
                    // read left.data
                    leftData = left.getData();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setText(leftData);
        }
        // A right-only change (0x1) gives 0x1 & 0x6 = 0, so mboundView1 was skipped above and only
        // this view is written.
        if ((dirtyFlags & 0x5L) != 0) {

            this.rightSpinnerPreferencesView.setText(rightData);
        }
    }
}
