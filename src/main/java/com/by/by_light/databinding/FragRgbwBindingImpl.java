/*
 * Finds the frag_rgbw views once, passes them to FragRgbwBinding and tracks a single dirty flag
 * for the base class's rebind scheduling. No variables or observable fields are bound, so
 * executeBindings only clears the flag that invalidateAll set in the constructor. The flag starts
 * with every bit set and is reduced to 0x1 by that first invalidateAll. hasPendingBindings reports
 * true until the scheduled rebind resets it to zero.
 */
package com.by.by_light.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.by.by_light.R;

public class FragRgbwBindingImpl extends FragRgbwBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots in the bindings array put the root at 0 and the thirteen views with ids at 1 to
        // 13, which is why mapBindings is asked for 14 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.color_field, 1);
        sViewsWithIds.put(R.id.ll_sliders, 2);
        sViewsWithIds.put(R.id.tv_r, 3);
        sViewsWithIds.put(R.id.seek_bar_red, 4);
        sViewsWithIds.put(R.id.tv_g, 5);
        sViewsWithIds.put(R.id.seek_bar_green, 6);
        sViewsWithIds.put(R.id.tv_b, 7);
        sViewsWithIds.put(R.id.seek_bar_blue, 8);
        sViewsWithIds.put(R.id.tv_w, 9);
        sViewsWithIds.put(R.id.seek_bar_w, 10);
        sViewsWithIds.put(R.id.view_w, 11);
        sViewsWithIds.put(R.id.tv_color_field, 12);
        sViewsWithIds.put(R.id.tv_sliders, 13);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragRgbwBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragRgbwBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, not slot order. For example, seekBarBlue
        // reads slot 8, seekBarGreen slot 6 and seekBarRed slot 4, so changing a slot means
        // checking each cast.
        super(bindingComponent, root, 0
            , (com.by.by_light.view.ColorPickerView3) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (com.by.by_light.view.PureVerticalSeekBar) bindings[8]
            , (com.by.by_light.view.PureVerticalSeekBar) bindings[6]
            , (com.by.by_light.view.PureVerticalSeekBar) bindings[4]
            , (com.by.by_light.view.PureVerticalSeekBar) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[11]
            );
        // The root is a ScrollView. Its layout tag is cleared and setRootTag records this binding
        // on it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
