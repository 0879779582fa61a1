/*
 * Implements the timeline promo binding by recording pending work as dirty-flag bits and applying
 * it in executeBindings. setA stores the adapter and sets bit 0x1; invalidateAll replaces the
 * flags with 0x2, meaning everything is stale. executeBindings takes and clears the flags under
 * the object's lock and attaches the adapter when either bit is set. On 0x2 it also configures
 * autoscroll, pager behaviour and the dot indicator, with autoscroll disabled while accessibility
 * is on.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.recycler.RecyclerBindingUtils;
import com.stream.cz.app.utils.ExtesionKt;

public class TimelinePromoViewHolderBindingImpl extends TimelinePromoViewHolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TimelinePromoViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: index 0 is the root ConstraintLayout and index 1 the
        // PromoRecyclerView; no included layouts or extra id lookups are needed, since both tables
        // are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TimelinePromoViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.stream.cz.app.widget.PromoRecyclerView) bindings[1]
            );
        // The views are found through their tags during mapping, and the tags are reset to null
        // once that is done.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timelineRecycler.setTag(null);
        setRootTag(root);
        // Queues the first full pass, so the recycler's pager setup runs even if setA is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing them: 0x2 alone covers every step, because
                // the adapter step tests 0x3.
                mDirtyFlags = 0x2L;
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
        // 1 is the id of variable a; any other id leaves the binding untouched and returns false.
        if (1 == variableId) {
            setA((com.stream.cz.app.recycler.adapter.PromosAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setA(@Nullable com.stream.cz.app.recycler.adapter.PromosAdapter A) {
        this.mA = A;
        synchronized(this) {
            // Set under the lock because executeBindings reads and clears the flags; 0x1 triggers
            // only the adapter step, not the pager setup.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means that a setA arriving during a pass sets a
            // new bit and queues another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.stream.cz.app.recycler.adapter.PromosAdapter a = mA;
        if ((dirtyFlags & 0x2L) != 0) {
            if (ExtesionKt.isAccessibilityOn(getRoot().getContext())) {
                    dirtyFlags |= 0x4L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        // 0x3 matches either a new adapter (0x1) or a full invalidation (0x2). Example: after setA
        // alone, dirtyFlags is 0x1, so the adapter is reattached but autoscroll, pager and
        // indicator setup are skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            RecyclerBindingUtils.adapter(timelineRecycler, a);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // autoscroll is switched off (-1) while accessibility is on
            RecyclerBindingUtils.autoScroll(timelineRecycler, !ExtesionKt.isAccessibilityOn(getRoot().getContext()) ? timelineRecycler.getResources().getInteger(R.integer.pager_autoscroll_time) : -1);
            // Pager snapping and the dot indicator take fixed true arguments, so they rerun only
            // on invalidation, never on an adapter change.
            RecyclerBindingUtils.pager(timelineRecycler, true);
            RecyclerBindingUtils.adapterDotIndicator(timelineRecycler, true, true);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
