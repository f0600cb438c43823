/*
 * Concrete binding for act_device that finds the layout's views and hands them to
 * ActDeviceBinding. A static table assigns each view id a slot in the array that mapBindings fills
 * from the root view. The private constructor reads those slots back and casts each one to the
 * matching field's type. Binding state is a single dirty-flag word guarded by synchronizing on the
 * instance. invalidateAll sets the flag and requests a rebind, and executeBindings only clears it,
 * since the class declares no variables or expressions to apply.
 */
package com.by.by_light.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

public class ActDeviceBindingImpl extends ActDeviceBinding {

    /**
     * Null means act_device includes no other layouts that need their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root
        // LinearLayout, so the ids take slots 1 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_tool_bar, 1);
        sViewsWithIds.put(R.id.tv_title_group, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.iv_collect, 4);
        sViewsWithIds.put(R.id.tv_edit, 5);
        sViewsWithIds.put(R.id.fl_container, 6);
        sViewsWithIds.put(R.id.view_line, 7);
        sViewsWithIds.put(R.id.navigation_view, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 sizes the bindings array: one root slot plus eight id'd views. It must
        // exceed the largest slot number in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields fits onFieldChange returning false, because nothing observable is
        // tracked. Each cast index must match the slot assigned in the static block, for example
        // flContainer reads slot 6 because R.id.fl_container was put at 6.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag before setRootTag stores this binding on root, so later
        // lookups from the view find this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the rebind it requests sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because no variables exist to mark dirty separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports any variableId as set, since the class has no variable
        // fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so a change to an observed field never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are updated here. Clearing the flag is the whole effect, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
