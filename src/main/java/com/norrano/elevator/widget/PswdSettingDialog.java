/*
 * Dialog for entering a four-character password. An EditText takes the input, and a watcher
 * mirrors each character into four separate cells. When exactly four characters are present, it
 * passes the value to PasswordInterface and closes. Views are bound in onCreate, so anything that
 * touches them needs the dialog to have been created first.
 */
package com.norrano.elevator.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.elevator.R;

/**
 * 设置密码dialog
 */

public class PswdSettingDialog extends Dialog {

    private ImageView btnCancel;
    private TextView checkcode_tv1, checkcode_tv2, checkcode_tv3, checkcode_tv4, showPwd;
    private EditText editPaw;
    /**
     * Must be set before the fourth character is entered, because the watcher calls it directly.
     */
    private PasswordInterface listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_edit);
        setCanceledOnTouchOutside(true);

        btnCancel = (ImageView) findViewById(R.id.imgvi_cancel);
        checkcode_tv1 = (TextView) findViewById(R.id.checkcode_tv1);
        checkcode_tv2 = (TextView) findViewById(R.id.checkcode_tv2);
        checkcode_tv3 = (TextView) findViewById(R.id.checkcode_tv3);
        checkcode_tv4 = (TextView) findViewById(R.id.checkcode_tv4);
        showPwd = (TextView) findViewById(R.id.showpwd);
        editPaw = (EditText) findViewById(R.id.textview);
        editPaw.setFocusable(true);
        editPaw.setFocusableInTouchMode(true);
        editPaw.requestFocus();

        setCanceledOnTouchOutside(true);

        // Registered after the four cells are bound, since the watcher writes into them.
        editPaw.addTextChangedListener(watcher);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PswdSettingDialog.this.dismiss();
            }
        });

    }

    public PswdSettingDialog(Activity activity) {
        super(activity, R.style.MyDialog);
    }

    public void setListener(PasswordInterface listener) {
        this.listener = listener;
    }

    /**
     * Writes into showPwd, which onCreate binds. Call it only after the dialog has been created,
     * for example after show().
     */
    public void setPwd(String pwd) {
        showPwd.setText("当前密码为：" + pwd);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String value = editable.toString();
            checkcode_tv1.setText("");
            checkcode_tv2.setText("");
            checkcode_tv3.setText("");
            checkcode_tv4.setText("");
            checkcode_tv1.setFocusable(true);
            char[] chars = value.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (i == 0) {
                    checkcode_tv1.setText("" + chars[i]);
                    checkcode_tv1.getPaint().setFakeBoldText(true);//加粗
                    checkcode_tv2.setFocusable(true);

                } else if (i == 1) {
                    checkcode_tv2.setText("" + chars[i]);
                    checkcode_tv2.getPaint().setFakeBoldText(true);//加粗

                    checkcode_tv3.setFocusable(true);


                } else if (i == 2) {
                    checkcode_tv3.setText("" + chars[i]);
                    checkcode_tv3.getPaint().setFakeBoldText(true);//加粗
                    checkcode_tv4.setFocusable(true);

                } else if (i == 3) {
                    checkcode_tv4.setText("" + chars[i]);
                    checkcode_tv4.getPaint().setFakeBoldText(true);//加粗

                    checkcode_tv4.setFocusable(true);

                }
            }
            // Fires only at a length of exactly four. A paste that produces five characters
            // neither reports nor closes.
            if (value.length() == 4) {
                listener.setPasswordOnConfirm(value);
                dismiss();
            }
        }
    };

    public interface PasswordInterface {
        void setPasswordOnConfirm(String password);
    }
}
