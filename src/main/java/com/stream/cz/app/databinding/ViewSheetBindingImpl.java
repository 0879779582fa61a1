/*
 * Binds a detail sheet layout to an IDetailVM by pushing the model's header, pager height and
 * player height LiveData, and its pager adapter, into the pager, scroll view, tabs, close frame
 * and header widget through BindingAdapterUtil. Each input owns one bit of mDirtyFlags, and
 * setters and LiveData observers set bits and request a rebind. executeBindings then snapshots and
 * clears the bits and reruns only the view updates whose mask overlaps them. Bit 0x10 comes from
 * invalidateAll and is in every mask, so a full pass runs after construction and after any
 * explicit invalidation.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public class ViewSheetBindingImpl extends ViewSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6 and 7 of the eight-slot bindings array are filled by looking up these view ids;
        // the other slots come from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sheet_video, 6);
        sViewsWithIds.put(R.id.minplayer_info, 7);
    }

    public ViewSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed fields: the header, pager height and player height
        // LiveData use local ids 0, 1 and 2 in updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (cz.obrirel.lib_player.ui.MiniPlayerInfoView) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (com.stream.cz.app.widget.DetailHeaderWidget) bindings[2]
            , (cz.obrirel.lib_player.PlayerView) bindings[6]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Binding tags are only needed by mapBindings, so they are cleared once the views are
        // captured; the two views found by id are left alone.
        this.detailNextPager.setTag(null);
        this.detailNextScroll.setTag(null);
        this.detailNextTabs.setTag(null);
        this.sheetClose.setTag(null);
        this.sheetDetailHeader.setTag(null);
        this.viewSheetRoot.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x10 and schedules the first
        // full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops any pending bits, which is harmless because 0x10
                // alone satisfies every mask in executeBindings.
                mDirtyFlags = 0x10L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted; any other id returns false so the caller knows this
        // binding ignores it.
        if (7 == variableId) {
            setEVM((com.stream.cz.app.viewmodel.view2.IDetailVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEVM(@Nullable com.stream.cz.app.viewmodel.view2.IDetailVM EVM) {
        this.mEVM = EVM;
        synchronized(this) {
            // Bit 0x8 is in every mask except the bare 0x10 block, so a new model reruns all
            // view-model reads, including re-registering the three LiveData observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEVMHeader((androidx.lifecycle.MutableLiveData<java.lang.Object>) object, fieldId);
            case 1 :
                return onChangeEVMPagerHeight((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeEVMPlayerHeight((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEVMHeader(androidx.lifecycle.MutableLiveData<java.lang.Object> EVMHeader, int fieldId) {
        // Only field id 0 sets the header bit; returning true makes the base class request a
        // rebind, while false schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEVMPagerHeight(androidx.lifecycle.MutableLiveData<java.lang.Integer> EVMPagerHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEVMPlayerHeight(androidx.lifecycle.MutableLiveData<java.lang.Integer> EVMPlayerHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a change arriving while views are
            // updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Object> eVMHeader = null;
        java.lang.Object eVMHeaderGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> eVMPagerHeight = null;
        androidx.viewpager.widget.PagerAdapter eVMPagerAdapter = null;
        com.stream.cz.app.viewmodel.view2.IDetailVM eVM = mEVM;
        java.lang.Integer eVMPagerHeightGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> eVMPlayerHeight = null;
        java.lang.Integer eVMPlayerHeightGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is header 0x1, EVM 0x8 and full pass 0x10. Example: only the pager height
            // LiveData fires, so dirtyFlags is 0x2; the header and player blocks are skipped and
            // only the 0x1a blocks run.
            if ((dirtyFlags & 0x19L) != 0) {
                    // read EVM.header
                    eVMHeader = null;
                if (eVM != null) {
                    // read EVM.getHeader()
                    eVMHeader = eVM.getHeader();
                }
                // Called even with null so an observer on a previous model's LiveData is dropped;
                // a null EVM leaves every value null.
                updateLiveDataRegistration(0, eVMHeader);


                if (eVMHeader != null) {
                    // read EVM.header.getValue()
                    eVMHeaderGetValue = eVMHeader.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    // read EVM.pagerHeight
                    eVMPagerHeight = null;
                if (eVM != null) {
                    // read EVM.getPagerHeight()
                    eVMPagerHeight = eVM.getPagerHeight();
                }
                updateLiveDataRegistration(1, eVMPagerHeight);


                if (eVMPagerHeight != null) {
                    // read EVM.pagerHeight.getValue()
                    eVMPagerHeightGetValue = eVMPagerHeight.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    // read EVM.playerHeight
                    eVMPlayerHeight = null;
                if (eVM != null) {
                    // read EVM.getPlayerHeight()
                    eVMPlayerHeight = eVM.getPlayerHeight();
                }
                updateLiveDataRegistration(2, eVMPlayerHeight);


                if (eVMPlayerHeight != null) {
                    // read EVM.playerHeight.getValue()
                    eVMPlayerHeightGetValue = eVMPlayerHeight.getValue();
                }
            }
            // The adapter comes from a plain getter with no observer, so a different adapter only
            // appears after setEVM or invalidateAll.
            if ((dirtyFlags & 0x18L) != 0) {
                    // read EVM.pagerAdapter
                if (eVM != null) {
                    // read EVM.getPagerAdapter()
                    eVMPagerAdapter = eVM.getPagerAdapter();
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.detailNextPager.setAdapter(eVMPagerAdapter);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.stream.cz.app.utils.BindingAdapterUtil.h(this.detailNextPager, eVMPagerHeightGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // One playerHeight change updates both the scroll view and the close frame.
            com.stream.cz.app.utils.BindingAdapterUtil.bindMarginTop(this.detailNextScroll, eVMPlayerHeightGetValue);
            com.stream.cz.app.utils.BindingAdapterUtil.h(this.sheetClose, eVMPlayerHeightGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on bit 0x10, so the tabs are paired with the pager once per full pass and
            // not again when only EVM changes.
            com.stream.cz.app.utils.BindingAdapterUtil.withPager(this.detailNextTabs, this.detailNextPager);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.stream.cz.app.utils.BindingAdapterUtil.bindSolver(this.sheetDetailHeader, eVMHeaderGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): EVMHeader
        flag 1 (0x2L): EVMPagerHeight
        flag 2 (0x4L): EVMPlayerHeight
        flag 3 (0x8L): EVM
        flag 4 (0x10L): null
    flag mapping end*/
}
