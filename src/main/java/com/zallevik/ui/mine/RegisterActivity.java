/*
 * Registration screen that checks e-mail, password and phone, each trimmed and non-blank, then
 * calls UserControler.register. The listener closes the loading page and finishes on success, or
 * shows the error text and keeps the form on failure. startLoginActivity swaps to the login screen
 * and finishes this one.
 */
package com.zallevik.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.control.UserControler;
import com.zallevik.provider.db.entity.User;
import com.zallevik.ui.common.ThirdPartyLoginActivity;
import com.zallevik.util.DeviceUtil;

public class RegisterActivity extends ThirdPartyLoginActivity {
    private EditText mEmailEdit;
    private EditText mPwdEdit;
    private EditText mPhoneEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        mEmailEdit = (EditText) findViewById(R.id.et_email);
        mPwdEdit = (EditText)findViewById(R.id.et_password);
        mPhoneEdit = (EditText)findViewById(R.id.et_phone);
    }

    /**
     * The nested else chain checks fields in form order, e-mail, password, phone, and reports only
     * the first blank one, giving it focus. The keyboard is hidden first, so the prompt is not
     * covered.
     */
    public void register(View view) {
        DeviceUtil.hideInputMethod(this, view);
        String email = mEmailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            mEmailEdit.requestFocus();
            Toast.makeText(this, R.string.t_no_mail, Toast.LENGTH_SHORT).show();
        } else {
            String pwd = mPwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                mPwdEdit.requestFocus();
                Toast.makeText(this, R.string.t_no_psw, Toast.LENGTH_SHORT).show();
            } else {
                String phone = mPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    mPhoneEdit.requestFocus();
                    Toast.makeText(this, R.string.t_no_phone, Toast.LENGTH_SHORT).show();
                } else{
                    // The loading page stays up until the listener calls back; each of the two
                    // callbacks closes it.
                    showLoadingPage();
                    UserControler.getInstance(this).register(this, email, pwd, phone, new UserControler.UserLoginListtener() {
                        @Override
                        public void onComplete(User user) {
                            closeLoadingPage();
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onError(String msg) {
                            // The form keeps its input, so the user can correct a field and try
                            // again.
                            Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                            closeLoadingPage();
                        }
                    });
                }
            }
        }
    }

    /**
     * Finishing keeps login and registration from piling up in the back stack.
     */
    public void startLoginActivity(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
