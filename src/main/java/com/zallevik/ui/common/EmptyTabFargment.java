/*
 * A tab fragment that only inflates a fixed layout and wires no views; TabFragment creates the
 * view once and reuses it.
 */
package com.zallevik.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevik.R;

public class EmptyTabFargment extends TabFragment {

	@Override
	protected void initView(View contentView) {
		
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab_empty, null);
	}

}
