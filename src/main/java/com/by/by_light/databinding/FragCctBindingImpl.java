/*
 * Concrete frag_cct binding that finds its views once, when it is built, and then has nothing to
 * evaluate. The public constructor calls mapBindings to walk the view tree into 14 slots. It uses
 * sViewsWithIds to place each view that has an id, with the root at slot 0. The private
 * constructor casts each slot to its field type and hands the results to the base class. After
 * that, invalidateAll and executeBindings only set and clear a dirty flag.
 */
package com.by.by_light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

public class FragCctBindingImpl extends FragCctBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. For example, R.id.seek_bar_half
        // goes to slot 3, which the constructor casts to ArcSeekBar and passes as seekBarHalf.
        // Slots must stay unique and within 1 to 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_min, 1);
        sViewsWithIds.put(R.id.tv_max, 2);
        sViewsWithIds.put(R.id.seek_bar_half, 3);
        sViewsWithIds.put(R.id.tv_progress, 4);
        sViewsWithIds.put(R.id.rl_item, 5);
        sViewsWithIds.put(R.id.tv_cct3200, 6);
        sViewsWithIds.put(R.id.tv_cct4000, 7);
        sViewsWithIds.put(R.id.tv_cct5600, 8);
        sViewsWithIds.put(R.id.view_line_center, 9);
        sViewsWithIds.put(R.id.seek_bar, 10);
        sViewsWithIds.put(R.id.tv_neutral_reset, 11);
        sViewsWithIds.put(R.id.tv_neutral, 12);
        sViewsWithIds.put(R.id.view_disable, 13);
    }
    /**
     * The root is cast to LinearLayout. If the layout's root element changes type, that cast
     * throws ClassCastException.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits are set until the constructor's invalidateAll sets it to 0x1. Any nonzero value
     * means a rebind is pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragCctBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root in slot 0 plus the thirteen ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragCctBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are listed in the base constructor's parameter order. For example, slot 10 comes
        // second as seekBar, and slot 1 comes eighth as tvMin. The local field count of 0 matches
        // onFieldChange, which never reacts.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.SeekBar) bindings[10]
            , (com.by.by_light.view.ArcSeekBar) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping. setRootTag then records this binding on root, so
        // DataBindingUtil.getBinding can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is written under the lock before requestRebind is called. This way,
                // hasPendingBindings reports true until the rebind runs.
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
        // Stores nothing and returns true for any id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A rebind only resets the flags to 0, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
