/*
 * Runs a subclass's initData each time a view is created and ties optional EventBus registration
 * to the lifecycle. It registers once a view exists and unregisters only when the fragment is
 * destroyed.
 */
package com.by.by_light;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 碎片基类. Subclasses inflate their binding in onCreateView; initData then runs once for each
 * created view. A subclass that returns true from useEventBus must declare an @Subscribe method.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 当前页面内容(收藏的查找键), set by the operate pages in isCollected.
     */
    protected String currentContent;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists, so events never reach a page without its binding.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化数据, called from onViewCreated
     */
    protected abstract void initData();

    /**
     * 是否注册EventBus
     */
    public boolean useEventBus() {
        return false;
    }

    /**
     * Shows the text through the host's shared toast when the host is a BaseActivity.
     */
    protected void showToast(String desc) {
        // Without a BaseActivity host it shows its own long toast, and it shows nothing once
        // detached, when getContext is null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(desc);
        } else if (getContext() != null) {
            Toast.makeText(getContext(), desc, Toast.LENGTH_LONG).show();
        }
    }
}
