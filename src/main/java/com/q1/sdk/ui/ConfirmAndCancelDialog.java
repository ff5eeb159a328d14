/*
 * Generic two-button prompt. The message and labels are passed to the constructor and applied when
 * setupViews binds the views. Both clicks are forwarded to an optional listener. The click
 * handlers never dismiss the dialog, so the listener decides what each button does, including
 * closing it.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * 确定/取消的对话框
 *
 */
public class ConfirmAndCancelDialog extends BaseSmallDialog {

    private String message;
    private String confirmLabel;
    private String cancelLabel;

    private TextView tipView;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * May stay null, in which case both buttons ignore clicks.
     */
    private OnConfirmAndCancelClickListener listener;

    public ConfirmAndCancelDialog(String message, String confirmLabel, String cancelLabel) {
        super();

        this.message = message;
        this.confirmLabel = confirmLabel;
        this.cancelLabel = cancelLabel;
    }

    /**
     * Can be set before or after setupViews, because the handlers read the field at click time.
     */
    public void setOnConfirmAndCancelClickListener(OnConfirmAndCancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_cancel;
    }

    @Override
    protected void setupViews() {
        setTitleRes(R.string.q1_tip);
        setCloseVisible(false);
        setBackVisible(false);

        tipView = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onConfirm(v);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onCancel(v);
            }
        });

        // The texts come from the values stored by the constructor and are applied after the
        // listeners are attached.
        tipView.setText(message);
        confirmButton.setText(confirmLabel);
        cancelButton.setText(cancelLabel);
    }

    /**
     * This setter and the two below do nothing until setupViews has bound the views. A value
     * passed earlier is dropped rather than stored.
     */
    public void setMessage(String message) {
        if (tipView == null) {
            return;
        }
        tipView.setText(message);
    }

    public void setConfirmText(String confirmText) {
        if (confirmButton == null) {
            return;
        }
        confirmButton.setText(confirmText);
    }

    public void setCancelText(String cancelText) {
        if (cancelButton == null) {
            return;
        }
        cancelButton.setText(cancelText);
    }

    public interface OnConfirmAndCancelClickListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

}
