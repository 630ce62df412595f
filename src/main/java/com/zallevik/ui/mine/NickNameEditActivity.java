package com.zallevik.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.control.UserControler;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.BaseResponseEntity;
import com.zallevik.ui.common.BaseNameEditActivity;

public class NickNameEditActivity extends BaseNameEditActivity {

    /**
     * The value is passed under "nick_name", the key setData reads back.
     */
    public static void startNickNameEditActivity(Activity activity, String name, int requestCode) {
        Intent intent = new Intent(activity, NickNameEditActivity.class);
        intent.putExtra("nick_name", name);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setData() {
        mHeader.setTitle(R.string.t_nickname);
        String name = getIntent().getStringExtra("nick_name");
        // A null or empty extra leaves the field as the layout set it.
        if (!TextUtils.isEmpty(name)) {
            mEditText.setText(name);
        }
    }

    @Override
    protected void commitEdit(final String name) {
        String session = UserControler.getInstance(this).getCurrentSession();
        // With no session the user is logged out and the screen finishes with no result, before
        // any loading page is shown.
        if(TextUtils.isEmpty(session)){
            UserControler.getInstance(this).logout(this);
            Toast.makeText(this,R.string.t_not_login,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoadingPage();
        ServerApi.setUserRealName(session, name, new OnResponseListener<BaseResponseEntity>() {
            @Override
            public void onSucceed(BaseResponseEntity entity) {
                // Local state changes only after the server accepts the value; on error neither
                // the stored user nor the result is touched.
                UserControler.getInstance(NickNameEditActivity.this).setUserRealName(NickNameEditActivity.this,name);
                Toast.makeText(NickNameEditActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                finishActivityForResult(name);
                closeLoadingPage();
            }

            @Override
            public void onError(ServerError error) {
                Toast.makeText(NickNameEditActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                closeLoadingPage();
            }
        });
    }

}
