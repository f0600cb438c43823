/*
 * Concrete act_scan_ble binding that finds its views once, at construction, and has no expressions
 * to evaluate. The public constructor has mapBindings walk the view tree into a 12-slot array.
 * sViewsWithIds puts each view that has an id in its own slot, and the root goes in slot 0. The
 * private constructor then casts those slots into the base-class fields. invalidateAll marks the
 * binding dirty and schedules a rebind, and executeBindings only clears the flag.
 */
package com.by.by_light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

public class ActScanBleBindingImpl extends ActScanBleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. For example, R.id.iv_back
        // maps to slot 2, and the constructor passes that slot as ivBack. Slot numbers must be
        // unique and lie between 1 and 11, since slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_tool_bar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_refresh, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_select_all, 5);
        sViewsWithIds.put(R.id.ll_no_device, 6);
        sViewsWithIds.put(R.id.tv_search_again, 7);
        sViewsWithIds.put(R.id.ll_scanning, 8);
        sViewsWithIds.put(R.id.iv_searching, 9);
        sViewsWithIds.put(R.id.list_device, 10);
        sViewsWithIds.put(R.id.tv_done, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with all bits set. The constructor's invalidateAll replaces this with 0x1, and any
     * nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActScanBleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root in slot 0 plus the eleven ids registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActScanBleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order. The local
        // field count of 0 matches onFieldChange, which never reacts to a field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag now that mapping is done. setRootTag then stores this binding on
        // root so that DataBindingUtil.getBinding can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is set under the lock before requestRebind. This way hasPendingBindings
                // reports true until executeBindings clears it.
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
        // Stores nothing and returns true for any id and value.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never requests a rebind, since no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a rebind only resets the flags to 0. After that,
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
