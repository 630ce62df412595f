/*
 * Edits the user's name on top of BaseNameEditActivity. setData fills the header title and the
 * field from the "name" extra. commitEdit sends the text it is given to ServerApi.setUserName. On
 * success the name is stored through UserControler and the base class's finishActivityForResult
 * ends the screen. On error the server message is shown and the screen stays open.
 */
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

public class NameEditActivity extends BaseNameEditActivity {

    /**
     * The caller receives the reply in onActivityResult under this requestCode.
     */
    public static void startNameEditActivity(Activity activity, String name, int requestCode) {
        Intent intent = new Intent(activity, NameEditActivity.class);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setData() {
        mHeader.setTitle(R.string.t_name);
        String name = getIntent().getStringExtra("name");
        // A null or empty extra leaves the field as the layout set it.
        if (!TextUtils.isEmpty(name)) {
            mEditText.setText(name);
        }
    }

    @Override
    protected void commitEdit(final String name) {
        String session = UserControler.getInstance(this).getCurrentSession();
        // With no session the user is logged out and the screen finishes with no result, so
        // nothing is sent.
        if(TextUtils.isEmpty(session)){
            UserControler.getInstance(this).logout(this);
            Toast.makeText(this,R.string.t_not_login,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showLoadingPage();
        ServerApi.setUserName(session, name, new OnResponseListener<BaseResponseEntity>() {
            @Override
            public void onSucceed(BaseResponseEntity entity) {
                // The local copy is updated only after the server accepts the name, so a failed
                // call leaves stored user data unchanged.
                UserControler.getInstance(NameEditActivity.this).setUserName(NameEditActivity.this,name);
                Toast.makeText(NameEditActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                finishActivityForResult(name);
                closeLoadingPage();
            }

            @Override
            public void onError(ServerError error) {
                Toast.makeText(NameEditActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                closeLoadingPage();
            }
        });
    }

}
