/*
 * Sets up frameless dialog fragments. onCreate applies the no-frame style with
 * UserCenterDialogTheme. onCreateView inflates the subclass's layout from getLayoutId, keeps it in
 * rootView, then calls initView so subclasses can look up their controls through findView.
 */
package com.q1.sdk.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.sdk.R;

public abstract class BaseDialogFragment extends DialogFragment {

    public static String simpleName = BaseDialogFragment.class.getSimpleName();

    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.UserCenterDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment adds the returned view to the
        // container itself. rootView must be set before initView runs, since initView relies on
        // findView.
        rootView = inflater.inflate(getLayoutId(), container,false);
        initView(savedInstanceState);
        return rootView;
    }

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initView(Bundle savedInstanceState);


    /**
     * A wrong T only fails where the result is used. Valid only after onCreateView has set
     * rootView.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
