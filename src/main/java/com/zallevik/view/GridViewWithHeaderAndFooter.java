package com.zallevik.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView that can show footer views below its items, each across the full width. Only
 * footers are supported; that is all the load-more container needs.
 * <p>
 * The adapter is wrapped: the last item row is filled up with empty cells, then every footer takes
 * one row, the footer in the first cell and empty cells after it. GridView places the next row
 * below the last cell of a row, so the empty cells take the height of the cell before them.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<View> mFooterViews = new ArrayList<View>();
	private FooterAdapter mFooterAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds a view shown after all items, spanning all columns. It is not clickable as an item.
	 */
	public void addFooterView(View view) {
		FrameLayout row = new FullWidthLayout(getContext());
		row.addView(view);
		mFooterViews.add(row);
		if (mFooterAdapter != null) {
			mFooterAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mFooterAdapter != null) {
			mFooterAdapter.release();
		}
		mFooterAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(mFooterAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known only after measuring (e.g. auto_fit); the padding depends on it.
		int columns = Math.max(1, getNumColumns());
		if (mFooterAdapter != null && mFooterAdapter.mColumns != columns) {
			mFooterAdapter.mColumns = columns;
			mFooterAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void layoutChildren() {
		// Empty cells that stay on screen are measured again, in case the cell before them changed.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof EmptyCell) {
				child.forceLayout();
			}
		}
		super.layoutChildren();
	}

	/**
	 * Measures to the full inner width of the grid, whatever the column width.
	 */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			if (width <= 0) {
				width = MeasureSpec.getSize(widthMeasureSpec);
			}
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Takes the height of the cell just before it in the grid, which is in the same row.
	 */
	private static class EmptyCell extends View {

		EmptyCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = 0;
			if (getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) getParent();
				int index = parent.indexOfChild(this);
				if (index > 0) {
					height = parent.getChildAt(index - 1).getMeasuredHeight();
				}
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	private class FooterAdapter extends BaseAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;
		private int mColumns = Math.max(1, getNumColumns());

		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		FooterAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		/** Item cells plus the empty cells that complete the last item row. */
		private int itemCells() {
			int count = mAdapter.getCount();
			return (count + mColumns - 1) / mColumns * mColumns;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public int getCount() {
			return itemCells() + mFooterViews.size() * mColumns;
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public Object getItem(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < mAdapter.getCount() && mAdapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Footers and empty cells are never recycled.
			return position < mAdapter.getCount() ? mAdapter.getItemViewType(position) : ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < mAdapter.getCount()) {
				return mAdapter.getView(position, convertView, parent);
			}
			int footerCell = position - itemCells();
			if (footerCell >= 0 && footerCell % mColumns == 0) {
				return mFooterViews.get(footerCell / mColumns);
			}
			return new EmptyCell(parent.getContext());
		}
	}
}
