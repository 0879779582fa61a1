/*
 * Backs PlayerBinding by mapping the player layout's inflated tree into a fourteen-slot array: the
 * root RelativeLayout at 0, the included error binding at 1, and twelve views with ids at 2 to 13.
 * The included ErrorBinding is registered as a contained binding, and invalidation, pending
 * checks, the lifecycle owner and binding passes are forwarded to it. One dirty-flag long, guarded
 * by this object's lock, records whether a pass is due.
 */
package cz.obrirel.lib_player.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.lib_player.BR;
import cz.obrirel.lib_player.R;

public class PlayerBindingImpl extends PlayerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // On the root view (index 0), the include tagged error is bound with layout R.layout.error
        // into slot 1, which is why bindings[1] is cast to ErrorBinding.
        sIncludes.setIncludes(0,
            new String[] {"error"},
            new int[] {1},
            new int[] {R.layout.error});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.advert_view, 2);
        sViewsWithIds.put(R.id.advert_view2, 3);
        sViewsWithIds.put(R.id.background, 4);
        sViewsWithIds.put(R.id.controls, 5);
        sViewsWithIds.put(R.id.debug_container, 6);
        sViewsWithIds.put(R.id.inject_container, 7);
        sViewsWithIds.put(R.id.subtitle_placeholder, 8);
        sViewsWithIds.put(R.id.surface_cropping, 9);
        sViewsWithIds.put(R.id.transfer, 10);
        sViewsWithIds.put(R.id.video_view, 11);
        sViewsWithIds.put(R.id.video_view2, 12);
        // debug_text takes the last slot, 13, although its field comes sixth in the constructor
        // call.
        sViewsWithIds.put(R.id.debug_text, 13);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public PlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for the error binding, matched by the case
        // in onFieldChange.
        super(bindingComponent, root, 1
            , (cz.obrirel.lib_player.core.VideoTextureView) bindings[2]
            , (cz.obrirel.lib_player.core.VideoSurfaceView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (cz.obrirel.lib_player.ui.ControlUi) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (cz.obrirel.lib_player.databinding.ErrorBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (cz.obrirel.lib_player.core.SurfaceCroppingLayout) bindings[9]
            , (cz.obrirel.lib_player.ui.TransferUi) bindings[10]
            , (cz.obrirel.lib_player.core.VideoTextureView) bindings[11]
            , (cz.obrirel.lib_player.core.VideoSurfaceView) bindings[12]
            );
        // Registers errLayout as contained in this binding, so it is rebound as part of this
        // binding's passes.
        setContainedBinding(this.errLayout);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means invalidate everything; bit 0x1 is left for change notices from the
                // error binding.
                mDirtyFlags = 0x2L;
        }
        errLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding is checked after this lock is released, so the two locks are never
        // held together.
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that the included layout follows the same lifecycle.
        errLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeErrLayout((ErrorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeErrLayout(ErrorBinding errLayout, int fieldId) {
        // Only a whole-object change counts: for BR._all, flags of 0x0 become 0x1 and true
        // requests a rebind; any other field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the included error binding's pending work in the same pass, after this binding's
        // own flags are cleared.
        executeBindingsOn(errLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
