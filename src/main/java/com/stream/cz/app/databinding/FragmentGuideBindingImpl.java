/*
 * Ties the guide screen's layout to a GuideViewmodel. The constructor maps seven slots of the view
 * tree: the root, the included empty-state layout and five views found by id. It hands them to the
 * FragmentGuideBinding base. setVm stores the view model and raises bit 0x1 of mDirtyFlags, while
 * invalidateAll raises bit 0x2 and cascades to guideEmpty. Each scheduled executeBindings takes
 * and clears the flags under the lock. If either bit was set, it pushes the view model's adapter
 * and span lookup onto timelineRecycler, then runs the included binding's own pass.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

/**
 * Views are found by id; the empty state is an included binding, flushed after this one.
 */
public class FragmentGuideBindingImpl extends FragmentGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: index 0 is the root frame, 1 the included layout and 2 to 6 the views
        // mapped below. The include is registered under slot 0, the root that contains it.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"view_empty_personal_playlist"},
            new int[] {1},
            new int[] {R.layout.view_empty_personal_playlist});
        // Maps each view id to its slot in the array that mapBindings fills; the private
        // constructor casts those slots by the same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.guidePager, 3);
        sViewsWithIds.put(R.id.timeline_recycler, 4);
        sViewsWithIds.put(R.id.guideProgress, 5);
        sViewsWithIds.put(R.id.search_dropdown_recycler, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the seven-slot array. The size must be the
        // highest slot plus one, or slot 6 would fall outside it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.stream.cz.app.databinding.ViewEmptyPersonalPlaylistBinding) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // Links guideEmpty to this binding so its rebind requests go through this one; its pass
        // then runs from executeBindingsOn at the end of executeBindings.
        setContainedBinding(this.guideEmpty);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that marked the root frame for mapBindings once it has been mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so bind and DataBindingUtil can find it from the
        // view again.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set, but it still falls inside the 0x3 mask in executeBindings,
                // so the adapter is reapplied even when setVm was never called.
                mDirtyFlags = 0x2L;
        }
        guideEmpty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending for this binding too.
        if (guideEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 34 is the id that setVm announces; any other id is refused with false.
        if (34 == variableId) {
            setVm((com.stream.cz.app.viewmodel.view.GuideViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.stream.cz.app.viewmodel.view.GuideViewmodel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 marks the vm as changed; the lock is the same one executeBindings holds
            // while reading and clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        // Schedules the pass rather than running it, so several setVm calls before it runs lead to
        // a single bind.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so both follow the same lifecycle.
        guideEmpty.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given zero local fields, so no observable is watched and nothing here can
        // mark a flag.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setVm arriving during this pass sets
            // a fresh bit and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.stream.cz.app.viewmodel.view.GuideViewmodel vm = mVm;
        com.stream.cz.app.recycler.adapter.SearchAdapter vmAdapter = null;
        androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup vmSpan = null;
        // Example: after setVm(v) the flags are 0x1, after invalidateAll they are 0x2, and at
        // first they are all ones. Each gives a nonzero result against 0x3, so the vm is read.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null vm leaves both locals null; the adapter call below then receives null,
                // and the span call is skipped.
                if (vm != null) {
                    vmAdapter = vm.getAdapter();
                    vmSpan = vm.getSpan();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            com.stream.cz.app.recycler.RecyclerBindingUtils.adapter(this.timelineRecycler, vmAdapter);
            // The span lookup is applied only when present, so a vm without one leaves whatever
            // lookup the list already has.
            if (vmSpan != null) com.stream.cz.app.recycler.RecyclerBindingUtils.spanSizeLookup(this.timelineRecycler, vmSpan);
        }
        // Runs the included empty-state binding in the same pass, after this binding's own views.
        executeBindingsOn(guideEmpty);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
