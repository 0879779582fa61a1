/*
 * Keeps the preferences screen's views in step with a PreferencesSPViewmodel. The view model's
 * LiveData and observable values are watched, each change sets a bit in mDirtyFlags, and
 * executeBindings later reads the dirty values and pushes them into the switches, spinners, seek
 * bar and text views. The constructor locates the views once through mapBindings, which fills a
 * 19-slot array using the include and id tables built in the static block. Bit 9 marks a new vm
 * and bit 10 a full invalidation; both appear in every read mask, so either one re-reads
 * everything. The two included personal-holder bindings are invalidated, given the lifecycle owner
 * and executed together with this one.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public class FragmentPreferencesBindingImpl extends FragmentPreferencesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 19 is the total slot count: slots 0 to 9 are the views whose tags the constructor
        // clears, 10 and 11 are the includes, and 12 to 18 are the id-only views.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // Slot 9, a LinearLayout, hosts two route_personal_holder includes that go into slots 10
        // and 11, so mapBindings creates a child binding for each of them.
        sIncludes.setIncludes(9, 
            new String[] {"route_personal_holder", "route_personal_holder"},
            new int[] {10, 11},
            new int[] {R.layout.route_personal_holder,
                R.layout.route_personal_holder});
        // Views that have an id but no bound expression get the fixed slots 12 to 18, so the
        // constructor can hand them to the parent class like the other views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollview_prefs, 12);
        sViewsWithIds.put(R.id.storageGroup, 13);
        sViewsWithIds.put(R.id.cmp_update, 14);
        sViewsWithIds.put(R.id.feedback_about, 15);
        sViewsWithIds.put(R.id.preferences_space_container, 16);
        sViewsWithIds.put(R.id.spaceProgress, 17);
        sViewsWithIds.put(R.id.preferences_free, 18);
    }
    // views
    @NonNull
    private final android.widget.Spinner mboundView1;
    /**
     * Slots 1, 3 and 7 are held here. They are the spinner whose selection follows the model's
     * quality, and the text views fed from vm.spaceText and vm.dwnSize.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView7;

    /**
     * mapBindings walks the inflated tree once and returns the 19-slot array that the private
     * constructor unpacks.
     */
    public FragmentPreferencesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentPreferencesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the local field count, one per observed source, and it matches cases 0 to 8 in
        // onFieldChange. The array slots are cast to the parent's view fields in the order its
        // constructor declares.
        super(bindingComponent, root, 9
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.SeekBar) bindings[2]
            , (com.stream.cz.app.databinding.RoutePersonalHolderBinding) bindings[11]
            , (com.stream.cz.app.databinding.RoutePersonalHolderBinding) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.Switch) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Spinner) bindings[8]
            , (android.widget.Switch) bindings[4]
            );
        // Each tagged view has its tag cleared once it sits in its slot. The id-only views in
        // slots 12 to 18 are left as they are.
        this.autoRemovePreferencesView.setTag(null);
        this.maxSpaceSeekbarPreferencesView.setTag(null);
        // The quality spinner is kept locally because executeBindings sets its adapter, listener
        // and selected position directly.
        this.mboundView1 = (android.widget.Spinner) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Registers the bindings that mapBindings created for slots 10 and 11 as children of this
        // binding.
        setContainedBinding(this.personalLogin);
        setContainedBinding(this.personalPair);
        this.preferencesBottom.setTag(null);
        this.rootPreferences.setTag(null);
        this.stagingPreferencesView.setTag(null);
        this.storageSpinner.setTag(null);
        this.wifiOnlyPreferencesView.setTag(null);
        // setRootTag links the root view to this binding. The following invalidateAll schedules
        // the first full pass, so initial values are applied on the first executeBindings run.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks everything stale. It assigns bit 10 instead of OR-ing it, which is enough because bit
     * 10 is part of every read mask. Both included bindings are invalidated before a rebind is
     * requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        personalPair.invalidateAll();
        personalLogin.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while this binding or either included binding still has dirty bits. Its own
     * flags are checked first, with an early return at the first hit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (personalPair.hasPendingBindings()) {
            return true;
        }
        if (personalLogin.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 34 is accepted and routed to setVm. Any other id leaves the binding
     * unchanged and returns false, so the caller knows it was not set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (34 == variableId) {
                setVm((com.stream.cz.app.viewmodel.sp.PreferencesSPViewmodel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the new view model and sets bit 9. Because bit 9 is in every mask of executeBindings,
     * every expression is re-read and every observer registration is redone against the new vm's
     * sources.
     */
    public void setVm(@Nullable com.stream.cz.app.viewmodel.sp.PreferencesSPViewmodel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Observers of this binding are told that the vm property changed, and the rebind then
        // schedules the pass that applies it.
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    /**
     * Passes the owner on to both included bindings, so their LiveData observation follows the
     * same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        personalPair.setLifecycleOwner(lifecycleOwner);
        personalLogin.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches on the local field id used when the source was registered in executeBindings: 0
     * dwnSize, 1 storage LiveData, 2 model value, 3 spaceText, 4 storage value, 5 model LiveData,
     * 6 stagingEnabledLD, 7 and 8 the included bindings. Unknown ids fall through, return false
     * and schedule nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmDwnSize((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmStorageManagerStorage((androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.app.StorageModel>) object, fieldId);
            case 2 :
                return onChangeVmModelGetValue((com.stream.cz.app.model.app.PreferencesModel) object, fieldId);
            case 3 :
                return onChangeVmSpaceText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmStorageManagerStorageGetValue((com.stream.cz.app.model.app.StorageModel) object, fieldId);
            case 5 :
                return onChangeVmModel((androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.app.PreferencesModel>) object, fieldId);
            case 6 :
                return onChangeVmStagingEnabledLD((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangePersonalPair((com.stream.cz.app.databinding.RoutePersonalHolderBinding) object, fieldId);
            case 8 :
                return onChangePersonalLogin((com.stream.cz.app.databinding.RoutePersonalHolderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below follows one pattern. Only a notification with field id 0 sets the
     * source's bit under the lock and returns true, which asks for a rebind; any other property id
     * returns false.
     */
    private boolean onChangeVmDwnSize(androidx.lifecycle.MutableLiveData<java.lang.String> VmDwnSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1 (0x2) is set when the storage LiveData posts a new StorageModel. It falls in mask
     * 0x612, so the storage spinner position is re-read.
     */
    private boolean onChangeVmStorageManagerStorage(androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.app.StorageModel> VmStorageManagerStorage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 2 (0x4) is set when the PreferencesModel object itself notifies. Mask 0x624 then rereads
     * all four model-driven controls.
     */
    private boolean onChangeVmModelGetValue(com.stream.cz.app.model.app.PreferencesModel VmModelGetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 (0x8) falls only in mask 0x608, so just the free-space text view is rewritten.
     */
    private boolean onChangeVmSpaceText(androidx.databinding.ObservableField<java.lang.String> VmSpaceText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 4 (0x10) is set when the held StorageModel notifies. Like bit 1, it falls in mask 0x612.
     */
    private boolean onChangeVmStorageManagerStorageGetValue(com.stream.cz.app.model.app.StorageModel VmStorageManagerStorageGetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5 (0x20) is set when vm.model posts a new PreferencesModel. For example, with flags
     * 0x20, 0x20 & 0x624 is non-zero but 0x20 & 0x601 is zero, so only the model group is re-read
     * and written.
     */
    private boolean onChangeVmModel(androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.app.PreferencesModel> VmModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 6 (0x40) drives only mask 0x640, the staging switch visibility.
     */
    private boolean onChangeVmStagingEnabledLD(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmStagingEnabledLD, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 7 and 8 are in no mask of executeBindings. They only make this binding report pending
     * work; the included binding's own pass runs through executeBindingsOn.
     */
    private boolean onChangePersonalPair(com.stream.cz.app.databinding.RoutePersonalHolderBinding PersonalPair, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePersonalLogin(com.stream.cz.app.databinding.RoutePersonalHolderBinding PersonalLogin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First, for each group whose bits are dirty, it reads the values from vm
     * with a null check at every link and refreshes the observer registrations. Then it writes
     * those values to the views under the same masks. Locals keep their defaults (null, false, 0)
     * when vm or a link is null, so a missing vm yields unchecked switches, position 0 and null
     * text.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxVmStagingEnabledLDGetValue = false;
        java.lang.Boolean vmStagingEnabledLDGetValue = null;
        java.lang.String vmDwnSizeString = null;
        boolean vmModelGetValueAutoRemove = false;
        android.widget.AdapterView.OnItemSelectedListener vmSpinnerCB = null;
        com.stream.cz.app.model.app.PreferencesModel vmModelGetValue = null;
        boolean vmModelGetValueStagingApi = false;
        androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.app.PreferencesModel> vmModel = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmStagingEnabledLD = null;
        androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.app.StorageModel> vmStorageManagerStorage = null;
        int vmModelGetValueQuality = 0;
        androidx.databinding.ObservableField<java.lang.String> vmSpaceText = null;
        int vmStorageManagerStorageGetValueStorage = 0;
        android.widget.AdapterView.OnItemSelectedListener vmStorageCB = null;
        com.stream.cz.app.model.app.StorageModel vmStorageManagerStorageGetValue = null;
        com.stream.cz.app.viewmodel.sp.PreferencesSPViewmodel vm = mVm;
        boolean vmModelGetValueWifiOnly = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmDwnSize = null;
        android.widget.CompoundButton.OnCheckedChangeListener vmSwitchCB = null;
        android.widget.SeekBar.OnSeekBarChangeListener vmSeekBarCB = null;
        java.lang.String vmSpaceTextString = null;
        com.stream.cz.app.widget.adapter.SpinnerStorageAdapter vmStorageAdapter = null;
        android.widget.SpinnerAdapter vmAdapter = null;
        int androidxDatabindingViewDataBindingSafeUnboxVmStagingEnabledLDGetValueViewVISIBLEViewGONE = 0;

        // 0x67f covers bits 0 to 6 plus 9 and 10, which are all the data sources. Bits 7 and 8 of
        // the included bindings skip the read phase.
        if ((dirtyFlags & 0x67fL) != 0) {


            // Mask 0x601 is bit 0 (dwnSize) plus bits 9 and 10. A new dwnSize value gives flags
            // 0x1, and among the data groups only this block and the mboundView7 write match it.
            if ((dirtyFlags & 0x601L) != 0) {
                    // read vm.dwnSize
                    vmDwnSize = null;
                if (vm != null) {
                    // read vm.getDwnSize()
                    vmDwnSize = vm.getDwnSize();
                }
                // Registering under local field 0 routes later changes of this LiveData to case 0
                // of onFieldChange. Repeating it on every pass keeps the observer on the current
                // vm's instance.
                updateLiveDataRegistration(0, vmDwnSize);


                if (vmDwnSize != null) {
                    // read vm.dwnSize.getValue()
                    vmDwnSizeString = vmDwnSize.getValue();
                }
            }
            // Mask 0x612 covers the storage LiveData (bit 1) and the StorageModel it holds (bit
            // 4), plus bits 9 and 10. Both levels are watched: the LiveData can post a new model,
            // or the model can notify on its own.
            if ((dirtyFlags & 0x612L) != 0) {

                    // read vm.storageManager.storage
                    vmStorageManagerStorage = null;
                    // read vm.storageManager
                    com.stream.cz.app.view.manager.StorageManager vmStorageManager = null;
                    // read vm
                if (vm != null) {
                    // read vm.getStorageManager()
                    vmStorageManager = vm.getStorageManager();
                }

                        // read vm.storageManager.storage
                    if (vmStorageManager != null) {
                        // read vm.storageManager.getStorage()
                        vmStorageManagerStorage = vmStorageManager.getStorage();
                    }
                updateLiveDataRegistration(1, vmStorageManagerStorage);


                if (vmStorageManagerStorage != null) {
                    // read vm.storageManager.storage.getValue()
                    vmStorageManagerStorageGetValue = vmStorageManagerStorage.getValue();
                }
                // The held StorageModel is registered as an observable under field 4. Each pass
                // binds that registration to whatever object the LiveData currently holds.
                updateRegistration(4, vmStorageManagerStorageGetValue);


                if (vmStorageManagerStorageGetValue != null) {
                    // read vm.storageManager.storage.getValue().storage
                    vmStorageManagerStorageGetValueStorage = vmStorageManagerStorageGetValue.getStorage();
                }
            }
            // Mask 0x608: spaceText is an ObservableField, so it is registered with
            // updateRegistration under field 3 instead of the LiveData variant.
            if ((dirtyFlags & 0x608L) != 0) {
                    // read vm.spaceText
                    vmSpaceText = null;
                if (vm != null) {
                    // read vm.getSpaceText()
                    vmSpaceText = vm.getSpaceText();
                }
                updateRegistration(3, vmSpaceText);


                if (vmSpaceText != null) {
                    // read vm.spaceText.get()
                    vmSpaceTextString = vmSpaceText.get();
                }
            }
            // Mask 0x624 covers the model LiveData (bit 5) and its PreferencesModel value (bit 2).
            // All four model properties are read together, so a change at either level refreshes
            // every model-driven control.
            if ((dirtyFlags & 0x624L) != 0) {

                    // read vm.model
                    vmModel = null;
                if (vm != null) {
                    // read vm.getModel()
                    vmModel = vm.getModel();
                }
                updateLiveDataRegistration(5, vmModel);


                if (vmModel != null) {
                    // read vm.model.getValue()
                    vmModelGetValue = vmModel.getValue();
                }
                updateRegistration(2, vmModelGetValue);


                // Without a model value the four locals stay false and 0, so the three switches
                // end up unchecked and quality position 0 is selected.
                if (vmModelGetValue != null) {
                    // read vm.model.getValue().quality
                    vmModelGetValueQuality = vmModelGetValue.getQuality();
                    // read vm.model.getValue().stagingApi
                    vmModelGetValueStagingApi = vmModelGetValue.getStagingApi();
                    // read vm.model.getValue().wifiOnly
                    vmModelGetValueWifiOnly = vmModelGetValue.getWifiOnly();
                    // read vm.model.getValue().autoRemove
                    vmModelGetValueAutoRemove = vmModelGetValue.getAutoRemove();
                }
            }
            // Mask 0x640 covers stagingEnabledLD plus bits 9 and 10.
            if ((dirtyFlags & 0x640L) != 0) {

                    // read vm.stagingEnabledLD
                    vmStagingEnabledLD = null;
                if (vm != null) {
                    // read vm.getStagingEnabledLD()
                    vmStagingEnabledLD = vm.getStagingEnabledLD();
                }
                updateLiveDataRegistration(6, vmStagingEnabledLD);


                // A null LiveData or a null value unboxes to false through safeUnbox, which gives
                // View.GONE below.
                if (vmStagingEnabledLD != null) {
                    // read vm.stagingEnabledLD.getValue()
                    vmStagingEnabledLDGetValue = vmStagingEnabledLD.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.stagingEnabledLD.getValue())
                androidxDatabindingViewDataBindingSafeUnboxVmStagingEnabledLDGetValue = ViewDataBinding.safeUnbox(vmStagingEnabledLDGetValue);
                // Records the chosen branch in the local copy of the flags: 0x1000 (bit 12) when
                // true, 0x800 (bit 11) when false.
                if ((dirtyFlags & 0x640L) != 0) {
                    dirtyFlags |= androidxDatabindingViewDataBindingSafeUnboxVmStagingEnabledLDGetValue ? 0x1000L : 0x800L;
                }

                // read safeUnbox(vm.stagingEnabledLD.getValue()) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxVmStagingEnabledLDGetValueViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxVmStagingEnabledLDGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            // Mask 0x600 is only bits 9 and 10. Listeners and adapters come from plain getters
            // with no observer, so they are re-read only when vm is replaced or everything is
            // invalidated.
            if ((dirtyFlags & 0x600L) != 0) {

                    // read vm.spinnerCB
                    vmSpinnerCB = null;
                    // read vm.switchCB
                    vmSwitchCB = null;
                    // read vm.adapter
                    vmAdapter = null;
                    // read vm.storageCB
                    vmStorageCB = null;
                    // read vm.storageAdapter
                    vmStorageAdapter = null;
                    // read vm.seekBarCB
                    vmSeekBarCB = null;

                if (vm != null) {
                    // read vm.getSpinnerCB()
                    vmSpinnerCB = vm.getSpinnerCB();
                    // read vm.getSwitchCB()
                    vmSwitchCB = vm.getSwitchCB();
                    // read vm.getAdapter()
                    vmAdapter = vm.getAdapter();
                    // read vm.getStorageCB()
                    vmStorageCB = vm.getStorageCB();
                    // read vm.getStorageAdapter()
                    vmStorageAdapter = vm.getStorageAdapter();
                    // read vm.getSeekBarCB()
                    vmSeekBarCB = vm.getSeekBarCB();
                }
            }
        }
        // The write phase uses the same masks as the reads. Model values go to the three switches
        // and the quality spinner.
        if ((dirtyFlags & 0x624L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoRemovePreferencesView, vmModelGetValueAutoRemove);
            com.stream.cz.app.utils.BindingAdapterUtil.selectedPosition(this.mboundView1, vmModelGetValueQuality);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.stagingPreferencesView, vmModelGetValueStagingApi);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.wifiOnlyPreferencesView, vmModelGetValueWifiOnly);
        }
        // One vm.switchCB instance is attached to all three switches, so telling them apart rests
        // on the CompoundButton the listener receives. The quality spinner gets vm.adapter
        // directly, while the storage spinner gets vm.storageAdapter through BindingAdapterUtil.
        if ((dirtyFlags & 0x600L) != 0) {

            com.stream.cz.app.utils.BindingAdapterUtil.checkedListener(this.autoRemovePreferencesView, (android.widget.CompoundButton.OnCheckedChangeListener) vmSwitchCB);
            com.stream.cz.app.utils.BindingAdapterUtil.seekBarChangeListener(this.maxSpaceSeekbarPreferencesView, vmSeekBarCB);
            this.mboundView1.setAdapter((android.widget.SpinnerAdapter) vmAdapter);
            com.stream.cz.app.utils.BindingAdapterUtil.spinnerSelectedListener(this.mboundView1, (android.widget.AdapterView.OnItemSelectedListener)vmSpinnerCB);
            com.stream.cz.app.utils.BindingAdapterUtil.checkedListener(this.stagingPreferencesView, (android.widget.CompoundButton.OnCheckedChangeListener) vmSwitchCB);
            com.stream.cz.app.utils.BindingAdapterUtil.adapter(this.storageSpinner, vmStorageAdapter);
            com.stream.cz.app.utils.BindingAdapterUtil.spinnerSelectedListener(this.storageSpinner, (android.widget.AdapterView.OnItemSelectedListener)vmStorageCB);
            com.stream.cz.app.utils.BindingAdapterUtil.checkedListener(this.wifiOnlyPreferencesView, (android.widget.CompoundButton.OnCheckedChangeListener) vmSwitchCB);
        }
        // Free-space text from spaceText, which is null when vm or the field is missing.
        if ((dirtyFlags & 0x608L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmSpaceTextString);
        }
        // Download size text from the current value of dwnSize.
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, vmDwnSizeString);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // The staging switch is shown only when stagingEnabledLD holds true. False, a null
            // value or a missing vm set GONE, which also takes it out of the layout.
            this.stagingPreferencesView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxVmStagingEnabledLDGetValueViewVISIBLEViewGONE);
        }
        // The storage spinner position comes from the StorageModel's storage value, or 0 when any
        // link is null.
        if ((dirtyFlags & 0x612L) != 0) {

            com.stream.cz.app.utils.BindingAdapterUtil.selectedPosition(this.storageSpinner, vmStorageManagerStorageGetValueStorage);
        }
        // The included bindings run their own pending work after this binding's views are updated.
        executeBindingsOn(personalPair);
        executeBindingsOn(personalLogin);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;



    /* flag mapping
        flag 0 (0x1L): vm.dwnSize
        flag 1 (0x2L): vm.storageManager.storage
        flag 2 (0x4L): vm.model.getValue()
        flag 3 (0x8L): vm.spaceText
        flag 4 (0x10L): vm.storageManager.storage.getValue()
        flag 5 (0x20L): vm.model
        flag 6 (0x40L): vm.stagingEnabledLD
        flag 7 (0x80L): personalPair
        flag 8 (0x100L): personalLogin
        flag 9 (0x200L): vm
        flag 10 (0x400L): null
        flag 11 (0x800L): vm.stagingEnabledLD
        flag 12 (0x1000L): vm.stagingEnabledLD
    flag mapping end*/
}
