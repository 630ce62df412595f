/*
 * Draws a single header view, got from the adapter's getSectionHeaderView and passed back to it as
 * convertView, over the rows after the children are drawn. The first visible row chooses which
 * section's header is shown, and the next header row among the children decides how far it is
 * pushed up. Clicks are turned from raw ListView positions into a section and a position inside
 * it. Both need a SectionedBaseAdapter; any other adapter leaves mAdapter null and turns them off.
 */
package com.zallevik.view.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for a SectionedBaseAdapter that keeps the header of the topmost section drawn at its
 * top; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

	public interface OnItemClickListener {
		void onItemClick(SectionedBaseAdapter adapter, View view, int section, int position, long id);

		void onSectionClick(SectionedBaseAdapter adapter, View view, int section, long id);
	}

	private SectionedBaseAdapter mAdapter;
	private View mPinnedHeader;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		// Dropping the old view keeps a header built by the previous adapter from being handed to
		// the new one as convertView.
		mPinnedHeader = null;
		super.setAdapter(adapter);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
				// ListView header views come first among raw positions, so subtracting them gives
				// the adapter row; footer rows give a row at or past getCount and are ignored.
				int row = rawPosition - getHeaderViewsCount();
				if (mAdapter == null || row < 0 || row >= mAdapter.getCount()) {
					return;
				}
				int section = mAdapter.getSectionForPosition(row);
				int position = mAdapter.getPositionInSectionForPosition(row);
				// Sections of 3 and 5 items: row 4 is section 1, position -1, so it is reported as
				// a section click.
				if (position == -1) {
					listener.onSectionClick(mAdapter, view, section, id);
				} else {
					listener.onItemClick(mAdapter, view, section, position, id);
				}
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first so the pinned header lands on top of them.
		super.dispatchDraw(canvas);
		int row = getFirstVisiblePosition() - getHeaderViewsCount();
		if (mAdapter == null || row < 0 || row >= mAdapter.getCount()) {
			return;
		}
		int section = mAdapter.getSectionForPosition(row);
		mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedHeader, this);
		measureHeader(mPinnedHeader);

		// When the next section's header row reaches the pinned one, the pinned one moves up with
		// it.
		int offset = 0;
		int height = mPinnedHeader.getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			// Header height 40, next header row's top at 25: offset is -15 and the pinned header
			// is drawn 15 px higher. Only the first header row after the current one can reach it,
			// hence the break.
			int childRow = getFirstVisiblePosition() + i - getHeaderViewsCount();
			if (childRow > row && childRow < mAdapter.getCount() && mAdapter.isSectionHeader(childRow)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < height) {
					offset = top - height;
				}
				break;
			}
		}

		int saveCount = canvas.save();
		// The header is laid out at 0,0, so the translation places it inside the list's padding,
		// moved up by the offset.
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		canvas.clipRect(0, 0, mPinnedHeader.getWidth(), height);
		mPinnedHeader.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	private void measureHeader(View header) {
		// Adapters inflate headers without a parent; a header reused as convertView needs
		// LayoutParams before it takes new text.
		if (header.getLayoutParams() == null) {
			header.setLayoutParams(generateDefaultLayoutParams());
		}
		// Width is the list's content width, exact; height is the header's fixed layout height if
		// positive, otherwise its own measured height.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		int heightSpec;
		if (lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		// The header is never attached to the list, so it is laid out by hand at the origin and
		// positioned only by the canvas.
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}
}
