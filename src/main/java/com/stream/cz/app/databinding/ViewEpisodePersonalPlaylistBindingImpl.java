/*
 * Binds a personal-playlist view model to a layout whose root ViewAnimator holds two
 * SwipeRefreshLayouts and two RecyclerViews. Setting the view model, or a change in its whichChild
 * LiveData, ORs a bit into mDirtyFlags and requests a rebind. executeBindings takes and clears
 * those bits under the lock and pushes only the affected values: the adapter into the main
 * recycler and the whichChild integer into the animator. The first pass (flag 0x4) also adds
 * dividers to both recyclers and installs both refresh listeners. Each refresh listener leads to
 * vm.refresh() when a view model is set.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewEpisodePersonalPlaylistBindingImpl extends ViewEpisodePersonalPlaylistBinding implements com.stream.cz.app.generated.callback.OnRefreshListener.Listener {

    /**
     * Both tables are null, so there are no included layouts and no id-only views; mapBindings
     * resolves every view by its binding index 0..4.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ViewAnimator mboundView0;
    // listeners
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback1;
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback2;
    // combined state variables
    private long mDirtyFlags = -1L;

    public ViewEpisodePersonalPlaylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the animator at index 0, the refresh layouts at 1 and 3, and the recyclers
        // at 2 and 4, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewEpisodePersonalPlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field slot; slot 0 holds the whichChild LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Clears the layout tags that mapBindings used to locate each view.
        this.mainRecycler.setTag(null);
        this.mboundView0 = (android.widget.ViewAnimator) bindings[0];
        this.mboundView0.setTag(null);
        this.personalPlaylistRefreshlayout1.setTag(null);
        this.personalPlaylistRefreshlayout2.setTag(null);
        this.topRecycler.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.stream.cz.app.generated.callback.OnRefreshListener(this, 1);
        mCallback2 = new com.stream.cz.app.generated.callback.OnRefreshListener(this, 2);
        // binding
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 falls inside both the 0x7 and 0x6 masks, so every
                // block in executeBindings runs on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or observed change until executeBindings zeroes the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 34 is the only one accepted; any other id returns false so the caller knows
        // this layout does not declare it.
        if (34 == variableId) {
            setVm((com.stream.cz.app.viewmodel.view2.IPersonalViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.stream.cz.app.viewmodel.view2.IPersonalViewmodel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Flag 0x2 lies in both the 0x6 and 0x7 masks, so a new view model re-reads both the
            // adapter and whichChild.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the slot filled by updateLiveDataRegistration(0, ...); other ids are
        // not tracked and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmWhichChild((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmWhichChild(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmWhichChild, int fieldId) {
        // Only field id 0, the LiveData's own value change, marks flag 0x1. Returning true reports
        // that a rebind is needed.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under the lock, so bits set by changes that arrive mid-bind stay
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer vmWhichChildJavaLangInteger = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmWhichChild = null;
        com.stream.cz.app.viewmodel.view2.IPersonalViewmodel vm = mVm;
        com.stream.cz.app.recycler.adapter.AbstractMultiHolderAdapter vmAdapter = null;

        // 0x7 covers a whichChild change (0x1), a new view model (0x2) and a full invalidate
        // (0x4).
        if ((dirtyFlags & 0x7L) != 0) {
                if (vm != null) {
                    // read vm.whichChild
                    vmWhichChild = vm.getWhichChild();
                }
                // Points slot 0 at the current LiveData, or at null when vm is null, which stops
                // observing any previous view model's LiveData.
                updateLiveDataRegistration(0, vmWhichChild);


                if (vmWhichChild != null) {
                    // read vm.whichChild.getValue()
                    vmWhichChildJavaLangInteger = vmWhichChild.getValue();
                }
        }
        // The adapter is not observed, so it is re-read only on 0x2 or 0x4. Example: dirty = 0x1
        // gives 0x1 & 0x6 = 0, so the adapter is skipped.
        if ((dirtyFlags & 0x6L) != 0) {



                    if (vm != null) {
                        // read vm.adapter
                        vmAdapter = vm.getAdapter();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // vmAdapter is null when no view model is set, and is passed through as is.
            com.stream.cz.app.recycler.RecyclerBindingUtils.adapter(this.mainRecycler, vmAdapter);
        }
        // Runs only on invalidateAll; these values are constants and the listeners are fixed, so
        // they are not redone on data changes.
        if ((dirtyFlags & 0x4L) != 0) {

            com.stream.cz.app.recycler.RecyclerBindingUtils.divider(this.mainRecycler, (int) 1);
            this.personalPlaylistRefreshlayout1.setOnRefreshListener(this.mCallback1);
            this.personalPlaylistRefreshlayout2.setOnRefreshListener(this.mCallback2);
            com.stream.cz.app.recycler.RecyclerBindingUtils.divider(this.topRecycler, (int) 1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The Integer may be null when vm, the LiveData or its value is null; it is passed
            // unchanged to whichChild.
            com.stream.cz.app.utils.BindingAdapterUtil.whichChild(this.mboundView0, vmWhichChildJavaLangInteger);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        // Both refresh layouts share one handler; unknown source ids do nothing.
        switch (sourceId) {
            case 1:
            case 2: {
                // localize variables for thread safety
                // vm
                com.stream.cz.app.viewmodel.view2.IPersonalViewmodel vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                // mVm is read once into a local, so a concurrent setVm cannot change it between
                // the null check and the call.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.refresh();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.whichChild
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
