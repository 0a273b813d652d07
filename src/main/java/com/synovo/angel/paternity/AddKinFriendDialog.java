/*
 * Collects a relative's name and phone number in a dialog and returns them through Callback. A
 * caller may pass an existing KinPhone to setData to prefill the fields. OK checks the name, then
 * that a phone is present, then its format with Utils.isMobileORNullstr. Only after all three pass
 * does it write the values into the KinPhone and pass it to setPhone. Cancel, or touching outside
 * the dialog, closes it without calling back.
 */
package com.synovo.angel.paternity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synovo.angel.R;
import com.synovo.angel.paternity.bean.KinPhone;
import com.synovo.angel.utils.Utils;

public class AddKinFriendDialog extends Dialog {

    private TextView tvMsg;
    private EditText etName;
    private EditText etPhone;
    private View cancel;
    private View ok;
    private Callback callback;
    private KinPhone kinPhone;

    public AddKinFriendDialog(Context context, Callback callback) {
        super(context, R.style.Dialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paternity_kinfriend_dialog);
        setCanceledOnTouchOutside(true);
        tvMsg = (TextView) findViewById(R.id.message);
        etPhone = (EditText) findViewById(R.id.kin_et_phone);
        etName = (EditText) findViewById(R.id.kin_et_name);
        cancel = findViewById(R.id.negativeButton);
        ok = findViewById(R.id.positiveButton);

        // Without a callback the message view keeps whatever text the layout gives it.
        if (callback != null)
            tvMsg.setText(callback.getMessage());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null callback turns OK into a plain dismiss and skips every check.
                if (callback == null) {
                    dismiss();
                    return;
                }

                String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.family_no_name);
                    return;
                }

                // Checks stop at the first failure and leave the dialog open with a single toast.
                // For example, an empty name reports only the name error, even when the phone is
                // empty too.
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.regersit_null_phone);
                    return;
                }

                if (!Utils.isMobileORNullstr(phone)) {
                    showToast(R.string.regersit_format_phone);
                    return;
                }

                // An object given through setData is updated in place, so the caller's instance
                // changes. A new one is made only when none was set.
                if (kinPhone == null)
                    kinPhone = new KinPhone();

                kinPhone.name = name;
                kinPhone.phone = phone;
                callback.setPhone(kinPhone);
                dismiss();
            }
        });

        // Prefill runs in onCreate, so setData must be called before the dialog is first shown for
        // the fields to be filled.
        if (kinPhone != null) {
            etName.setText(kinPhone.name);
            etPhone.setText(kinPhone.phone);
        }
    }

    public void setData(KinPhone kinPhone) {
        this.kinPhone = kinPhone;
    }

    private void showToast(int text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    interface Callback {

        String getMessage();

        void setPhone(KinPhone phone);
    }
}
