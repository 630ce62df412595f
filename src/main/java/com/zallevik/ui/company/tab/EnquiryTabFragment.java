/*
 * Fills three text views with the address, mobile number and chat number passed as fragment
 * arguments. Tapping the chat number opens a chat through a view intent. initView finds the views
 * before bindData writes to them, so that order has to stay.
 */
package com.zallevik.ui.company.tab;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.ui.common.TabFragment;

public class EnquiryTabFragment extends TabFragment {

	private TextView mTvAddress, mTvPhone, mTvQQ;

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frg_enquiry, null);
	}

	@Override
	protected void initView(View contentView) {
		mTvAddress = (TextView) contentView.findViewById(R.id.tv_address);
		mTvPhone = (TextView) contentView.findViewById(R.id.tv_phone);
		mTvQQ = (TextView) contentView.findViewById(R.id.tv_qq);
		// The number is read back from the view at click time, so it reflects whatever bindData
		// wrote. A missing argument was written as a single space, which trim turns into "", so
		// the click does nothing.
		mTvQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String qq = mTvQQ.getText().toString().trim();
					if (TextUtils.isEmpty(qq))
						return;
					String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(url)));
				} catch (Exception e) {
					// Any exception from starting the intent, such as no app handling the chat
					// scheme, ends in a short toast instead of a crash.
					Toast.makeText(getActivity(), "未安装QQ或QQ版本不支持",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		bindData();

	}

	private void bindData() {
		Bundle bundle = getArguments();
		String address = bundle.getString("address");
		String mobile = bundle.getString("mobile");
		String qq = bundle.getString("qq");

		// Each missing argument becomes a single space, which the click handler treats as empty
		// after trimming.
		mTvAddress.setText(address == null ? " " : address);
		mTvPhone.setText(mobile == null ? " " : mobile);
		mTvQQ.setText(qq == null ? " " : qq);

	}

}
