/*
 * Pushes the view model's episode adapter and fixed list styling into the next-video RecyclerView.
 * Setters and invalidateAll record what changed in the mDirtyFlags bit mask under the object's
 * lock and request a rebind. executeBindings later takes and clears the mask and runs only the
 * blocks whose bits are set. Bit 0x1 tracks the view model, and bit 0x2 tracks the static setup
 * done once per full invalidation.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public class FragmentPlaylistDetailBindingImpl extends FragmentPlaylistDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentPlaylistDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the two tagged views into an array, which the private constructor
        // casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentPlaylistDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clearing the tags that mapBindings relied on frees them; setRootTag then marks the root
        // so a later bind call can find this binding again.
        this.detailNextVideoRecycler.setTag(null);
        this.playlistDetail.setTag(null);
        setRootTag(root);
        // Schedules the first full binding so the styling is applied, and the adapter is set even
        // if setVm is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x2 alone also satisfies the 0x3 mask, so a
                // full invalidation reapplies the adapter as well as the styling.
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
        // 34 is the binding id of the "vm" variable
        if (34 == variableId) {
            setVm((com.stream.cz.app.viewmodel.view.PlaylistDetailViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.stream.cz.app.viewmodel.view.PlaylistDetailViewmodel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Only bit 0x1 is set, so the rebind refreshes the adapter but skips the divider and
            // count setup, because 0x1 & 0x2 is zero.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the field count is zero, so a field change
        // never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is read and cleared in one locked step. A setter that runs during binding
            // therefore sets its bit anew and causes another pass.
            mDirtyFlags = 0;
        }
        com.stream.cz.app.viewmodel.view.PlaylistDetailViewmodel vm = mVm;
        com.stream.cz.app.recycler.adapter.EpisodeAdapter adapter = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null view model leaves adapter null, and that null is still passed to the
            // RecyclerView below.
            if (vm != null) {
                // read vm.adapter
                adapter = vm.getAdapter();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.stream.cz.app.recycler.RecyclerBindingUtils.adapter(this.detailNextVideoRecycler, adapter);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            com.stream.cz.app.recycler.RecyclerBindingUtils.divider(this.detailNextVideoRecycler, 1);
            com.stream.cz.app.recycler.RecyclerBindingUtils.optimalCountFor(this.detailNextVideoRecycler, this.detailNextVideoRecycler.getResources().getDimension(R.dimen.width_next_video));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
