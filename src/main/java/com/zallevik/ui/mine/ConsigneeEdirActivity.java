/*
 * Shows a form of five text fields for a delivery contact and checks, when onSave runs, that every
 * field holds non-blank text. The fields are looked up once in initView after setContentView.
 * onSave reads them in form order: name, phone, area, street, detailed address. The first blank
 * field stops the check with a short prompt and takes focus.
 */
package com.zallevik.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.ui.common.BaseActivity;

public class ConsigneeEdirActivity extends BaseActivity {
    private EditText mConsigneeEdit;
    private EditText mContactPhoneEdit;
    private EditText mAreaEdit;
    private EditText mStreetEdit;
    private EditText mAddressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consignee_manage_add);
        initView();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and returns
     * null for every id before it exists.
     */
    private void initView(){
        mConsigneeEdit = (EditText)findViewById(R.id.et_consignee);
        mContactPhoneEdit = (EditText)findViewById(R.id.et_contact_phone);
        mAreaEdit = (EditText)findViewById(R.id.et_area);
        mStreetEdit = (EditText)findViewById(R.id.et_street);
        mAddressEdit = (EditText)findViewById(R.id.et_address);
    }

    /**
     * Has the public single-View signature an android:onClick handler needs. Each value is trimmed
     * before the emptiness test, so a field holding only spaces counts as blank; for example "  "
     * trims to "" and shows that field's prompt. Only the first blank field is reported, because
     * each earlier check returns.
     */
    public void onSave(View view){
        String consignee = mConsigneeEdit.getText().toString().trim();
        if(TextUtils.isEmpty(consignee)){
            Toast.makeText(this,"请输入收货人姓名",Toast.LENGTH_SHORT).show();
            mConsigneeEdit.requestFocus();
            return;
        }
        String phone = mContactPhoneEdit.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this,"请输入联系电话",Toast.LENGTH_SHORT).show();
            mContactPhoneEdit.requestFocus();
            return;
        }
        String area = mAreaEdit.getText().toString().trim();
        if(TextUtils.isEmpty(area)){
            Toast.makeText(this,"请输入所在地区",Toast.LENGTH_SHORT).show();
            mAreaEdit.requestFocus();
            return;
        }
        String street = mStreetEdit.getText().toString().trim();
        if(TextUtils.isEmpty(street)){
            Toast.makeText(this,"请输入所在街道",Toast.LENGTH_SHORT).show();
            mStreetEdit.requestFocus();
            return;
        }
        String address = mAddressEdit.getText().toString().trim();
        if(TextUtils.isEmpty(address)){
            Toast.makeText(this,"请输入详细地址",Toast.LENGTH_SHORT).show();
            mAddressEdit.requestFocus();
        }
    }
}
