/*
 * Concrete binding for the detail_recommended_video_page layout, where the root view is itself the
 * RecyclerView. On the first pass and after each invalidateAll, executeBindings sets a divider and
 * passes a width dimension to a column-count helper. No variables exist, so nothing else triggers
 * a rebind.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stream.cz.app.R;
import com.stream.cz.app.recycler.RecyclerBindingUtils;

public class DetailRecommendedVideoPageBindingImpl extends DetailRecommendedVideoPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DetailRecommendedVideoPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, because the root RecyclerView is the only mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private DetailRecommendedVideoPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[0]
            );
        // Drops the layout tag the root carried for mapping.
        this.recommendedEpisode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single bit that executeBindings checks.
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
            // Returns true for every id without storing anything.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only full invalidation sets 0x1, so the list setup runs again only when invalidateAll is
        // called.
        if ((dirtyFlags & 0x1L) != 0) {
                RecyclerBindingUtils.divider(this.recommendedEpisode, 1);
                // getDimension returns the width_next_video dimension converted to pixels as a
                // float.
                RecyclerBindingUtils.optimalCountFor(this.recommendedEpisode, this.recommendedEpisode.getResources().getDimension(R.dimen.width_next_video));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
