/*
 * Edits a single name. The clear button shows only while the field has text, and onSave trims the
 * input, accepts 4 to 20 characters and passes the result to commitEdit. finishActivityForResult
 * returns the name to the caller under the "name" extra with RESULT_OK.
 */
package com.zallevik.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.view.HeaderView;

public abstract class BaseNameEditActivity extends BaseActivity {

	protected EditText mEditText;
	protected ImageButton mClearButton;
	protected HeaderView mHeader;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_edit);
        initView();
        setListener();
        // setData runs after the watcher is attached, so any text it puts in the field also
        // updates the clear button.
        setData();
    }
	
	private void setListener() {
		mEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// GONE rather than INVISIBLE, so the button takes no room while the field is
				// empty.
				mClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		
		mClearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEditText.setText("");
			}
		});
	}
	
	private void initView() {
		mEditText = (EditText) findViewById(R.id.edit_text);
		mClearButton = (ImageButton) findViewById(R.id.clear_button);
		mHeader = (HeaderView) findViewById(R.id.headerview);
	}

	public void onSave(View view) {
		String name = mEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(BaseNameEditActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (name.length() < 4 || name.length() > 20) {
			Toast.makeText(BaseNameEditActivity.this, "请输入4-20个字符", Toast.LENGTH_SHORT).show();
		} else {
			commitEdit(name);
		}
	}
	
	protected void finishActivityForResult(String name) {
		Intent data = new Intent();
		data.putExtra("name", name);
		setResult(RESULT_OK, data);
		finish();
	}

	protected abstract void commitEdit(String name);

	protected abstract void setData();
}
