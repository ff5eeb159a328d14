/*
 * Small dialog that stores or clears a check id kept in Q1SpUtils. The button label doubles as
 * state: it reads unbind when a saved id exists. Any edit switches the label back to confirm and
 * enables the button only from four characters. The click handler branches on the label text.
 * Confirming saves the id, resets two privacy flags and schedules an app exit; unbinding clears
 * the saved id and the field.
 */
package com.q1.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.core.SdkCore;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * 绑定check id页面
 *
 */
public class BindByCheckIdDialog extends BaseSmallDialog {


    public EditText checkIdInput;
    private Button confirmButton;
    private ImageView closeButton;
    private String checkId;
    private Context context;

    /**
     * Views are bound first, then the context is captured; the text watcher reads that context
     * only when the text later changes.
     */
    public BindByCheckIdDialog() {
        super();
        setupViews();
        context = getContext();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_checkid_binding;
    }

    @Override
    protected void setupViews() {
        checkId = Q1SpUtils.getCheckId();
        checkIdInput = findViewById(R.id.check_id);
        confirmButton = findViewById(R.id.confirm);
        closeButton = findViewById(R.id.iv_close);
        // A stored id appears as prefilled text with the cursor at its end and the unbind label.
        // This happens before the watcher is added, so prefilling does not trigger it.
        if (!TextUtils.isEmpty(checkId)) {
            checkIdInput.setText(checkId);
            checkIdInput.setSelection(checkId.length());
            confirmButton.setText(R.string.check_id_unbind);
        } else {
            confirmButton.setText(R.string.check_id_cofirm);
        }

        checkIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any change, including clearing, resets the label to confirm. A length of 4 or more
            // gives the blue enabled button, and below 4 the gray disabled one. For example "abc"
            // leaves it disabled and "abcd" enables it.
            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setText(R.string.check_id_cofirm);
                if (s.length() >= 4) {
                    confirmButton.setBackground(context.getResources().getDrawable(R.drawable.drawable_blue_btn));
                    confirmButton.setEnabled(true);
                }
                if (s.length() < 4) {
                    confirmButton.setBackground(context.getResources().getDrawable(R.drawable.drawable_gray_new_btn));
                    confirmButton.setEnabled(false);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved id is reread and logged here, but the branch below depends only on the
                // label text.
                checkId = Q1SpUtils.getCheckId();
                Q1LogUtils.d("checkId:" + checkId);
                Q1LogUtils.d("btn_text" + confirmButton.getText().toString());
                // The label is compared with a literal, so this branch runs only when the unbind
                // text shown equals that literal exactly.
                if (confirmButton.getText().toString().equals("解绑")) {

                    // Unbinding saves an empty id, then clears the field. Clearing runs the
                    // watcher, which leaves the button gray and disabled before the confirm label
                    // is set again.
                    Q1SpUtils.saveCheckId("");
                    checkIdInput.setText("");
                    confirmButton.setText(R.string.check_id_cofirm);
                    ToastUtils.makeText("解绑成功");

                } else {
                    ToastUtils.makeText("已绑定checkid值并清除缓存，即将退出程序");
                    // Saves the trimmed id and resets both privacy flags, then exits 3000 ms later,
                    // while the toast shows. Any exception is swallowed and the dialog stays open.
                    Q1SpUtils.saveCheckId(checkIdInput.getText().toString().trim());
                    Q1SpUtils.saveAgreePrivacyPolicy(false);
                    Q1SpUtils.savePolicy(false);
                    try {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SdkCore.getAppManager().exitApp();
                            }
                        }, 3000);
                    } catch (Exception e) {

                    }
                }

            }
        });

        // Closing sets LeftTopDialog's mode to 0 before dismissing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeftTopDialog.getInstance(getContext()).setMode(0);
                dismiss();
            }
        });



    }
}
