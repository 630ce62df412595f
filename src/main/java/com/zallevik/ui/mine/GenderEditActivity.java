/*
 * Lets the user pick one of three gender codes, showing a tick beside the current one and sending
 * a change to the server. The caller passes the current code as the "gender" extra; setData reads
 * it, using 3 when absent, and ticks the matching row. A row tap goes to onSelectGender, which
 * ignores the code already ticked, needs a session, shows the loading page and calls
 * ServerApi.setUserSex. On success the code is stored through UserControler and the activity
 * returns RESULT_OK with the new code under "gender". On error the server message is shown and the
 * screen stays open.
 */
package com.zallevik.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.control.UserControler;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.BaseResponseEntity;
import com.zallevik.ui.common.BaseActivity;

public class GenderEditActivity extends BaseActivity {
    private ImageView mTickMale;
    private ImageView mTickFemale;
    private ImageView mTickSecrecy;

    /**
     * Code now ticked. It starts as the passed-in code and changes only after the server accepts a
     * new one.
     */
    private int mCurrentGender;

    /**
     * The caller's onActivityResult receives the chosen code under the "gender" extra, with this
     * requestCode.
     */
    public static void startGenderEditActivity(Activity activity,int gender,int requestCode){
        Intent intent = new Intent(activity,GenderEditActivity.class);
        intent.putExtra("gender",gender);
        activity.startActivityForResult(intent,requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender_edit);
        initView();
        setData();
    }

    private void initView(){
        mTickMale = (ImageView)findViewById(R.id.iv_gender_male);
        mTickFemale = (ImageView)findViewById(R.id.iv_gender_female);
        mTickSecrecy = (ImageView)findViewById(R.id.iv_gender_secrecy);
    }

    private void setData(){
        // gender codes: 1 male, 2 female, 3 secrecy (default)
        mCurrentGender = getIntent().getIntExtra("gender", 3);
        setItemState(mCurrentGender);
    }

    /**
     * Maps each row's view id to its gender code. Ids outside the three rows match no case and do
     * nothing.
     */
    public void onItemClick(View view ){
        switch(view.getId()){
            case  R.id.ll_gender_male:
                onSelectGender(1);
                break;
            case  R.id.ll_gender_female:
                onSelectGender(2);
                break;
            case  R.id.ll_gender_secrecy:
                onSelectGender(3);
                break;
        }
    }

    /**
     * A tap on the row already ticked returns before any network call. With no session the user is
     * logged out and the screen finishes without setResult, so the caller gets RESULT_CANCELED.
     */
    private void onSelectGender(final int gender){
        if(mCurrentGender == gender){
            return;
        }
        String session = UserControler.getInstance(this).getCurrentSession();
        if(TextUtils.isEmpty(session)){
            UserControler.getInstance(this).logout(this);
            Toast.makeText(this,R.string.t_not_login,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        showLoadingPage();
        ServerApi.setUserSex(session, gender, new OnResponseListener<BaseResponseEntity>() {
            @Override
            public void onSucceed(BaseResponseEntity entity) {
                UserControler.getInstance(GenderEditActivity.this).setUserGender(GenderEditActivity.this, gender);
                Toast.makeText(GenderEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                setItemState(gender);
                // Must be set before finishActivityForResult, which reads mCurrentGender for the
                // result extra; otherwise the old code would be returned.
                mCurrentGender = gender;
                finishActivityForResult();
                closeLoadingPage();
            }

            @Override
            public void onError(ServerError error) {
                // mCurrentGender and the ticks stay unchanged, so the same row can be tapped again
                // to retry.
                Toast.makeText(GenderEditActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                closeLoadingPage();
            }
        });
    }

    /**
     * Shows exactly one tick for codes 1, 2 or 3. Any other code matches no case and leaves the
     * ticks as they were.
     */
    private void setItemState(int gender){
        switch(gender){
            case  1:
                mTickMale.setVisibility(View.VISIBLE);
                mTickFemale.setVisibility(View.GONE);
                mTickSecrecy.setVisibility(View.GONE);
                break;
            case  2:
                mTickMale.setVisibility(View.GONE);
                mTickFemale.setVisibility(View.VISIBLE);
                mTickSecrecy.setVisibility(View.GONE);
                break;
            case  3:
                mTickMale.setVisibility(View.GONE);
                mTickFemale.setVisibility(View.GONE);
                mTickSecrecy.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void finishActivityForResult(){
        Intent intent = new Intent();
        intent.putExtra("gender", mCurrentGender);
        setResult(RESULT_OK, intent);
        finish();
    }
}
