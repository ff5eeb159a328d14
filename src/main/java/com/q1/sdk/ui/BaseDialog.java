/*
 * Builds every SDK page as a full-screen dialog on the game's activity. The constructor places the
 * subclass layout under the shared title bar and wires back and close, and onCreate then lets the
 * subclass fill its views. onStart and onStop add and remove the page in CacheStorage while it is
 * visible.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.cache.CacheStorage;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * An SDK page on the game's activity: the shared title bar (title, back, close) over the page's
 * own layout. The layout is there from the constructor on; setupViews runs once, when the page is
 * first shown. Pages opened one after another stack, and back shows the one beneath.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog() {
        super(CacheStorage.getInstance().getActivity(), R.style.UserCenterDialogTheme);
        setContentView(R.layout.q1_base_page);
        // getLayoutId runs here, inside the base constructor and before any subclass field is
        // assigned, so it must not depend on those fields.
        getLayoutInflater().inflate(getLayoutId(), findViewById(R.id.fl_content));
        // Set after setContentView; BaseSmallDialog sets its own size later and so wins.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bindClick(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        bindClick(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added on every start and removed on every stop, so CacheStorage holds the page only
        // while it is shown.
        CacheStorage.getInstance().addPage(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CacheStorage.getInstance().removePage(this);
    }

    /**
     * Both title setters write the same tv_title view of the shared bar.
     */
    protected void setTitleRes(int resId) {
        ((TextView) findViewById(R.id.tv_title)).setText(resId);
    }

    protected void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    protected void setCloseVisible(boolean visible) {
        findViewById(R.id.iv_close).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setBackVisible(boolean visible) {
        findViewById(R.id.iv_back).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void bindClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /**
     * Leaves this page for the one beneath it.
     */
    protected void goBack() {
        // Here goBack and closeDialog both just dismiss; a subclass can override either one alone
        // to give back and close different effects.
        dismiss();
    }

    protected void closeDialog() {
        dismiss();
    }

    protected void showTip(String tip) {
        Q1ToastUtils.showTips(tip);
    }
}
