/*
 * Reads a user name and password, checks that neither is blank, and hands them to
 * UserControler.login together with mLoginListener, which comes from ThirdPartyLoginActivity.
 * startRegisterActivity swaps to the registration screen and finishes this one.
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
import com.zallevik.ui.common.ThirdPartyLoginActivity;
import com.zallevik.util.DeviceUtil;

public class LoginActivity extends ThirdPartyLoginActivity {
    private EditText mNameEdit;
    private EditText mPwdEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView(){
        mNameEdit = (EditText)findViewById(R.id.et_name);
        mPwdEdit = (EditText)findViewById(R.id.et_password);
    }

    /**
     * Hides the keyboard first, then checks the name before the password, so with both blank only
     * the name prompt shows and the name field takes focus. The trimmed values are what gets sent,
     * so leading or trailing spaces in the password are dropped.
     */
    public void login(View view){
        DeviceUtil.hideInputMethod(this, view);
        String name =mNameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            mNameEdit.requestFocus();
            Toast.makeText(this, R.string.t_no_user, Toast.LENGTH_SHORT).show();
        }else{
            String pwd = mPwdEdit.getText().toString().trim();
            if(TextUtils.isEmpty(pwd)){
                mPwdEdit.requestFocus();
                Toast.makeText(this, R.string.t_no_psw, Toast.LENGTH_SHORT).show();
            }else{
               showLoadingPage();
               UserControler.getInstance(this).login(this, name, pwd, mLoginListener);
            }
        }

    }

    /**
     * Finishing after the start keeps the two screens from stacking when the user switches between
     * login and registration.
     */
    public void startRegisterActivity(View view){
        startActivity(new Intent(this,RegisterActivity.class));
        finish();
    }


}
