/*
 * An expandable list that keeps at most one group open: each time a group expands, all other
 * groups collapse. The default group indicator is hidden.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ListView同步选中类（同一时间只能有一个Group被打开）
 */
public class SingleExpandableListView extends ExpandableListView implements ExpandableListView.OnGroupExpandListener {
	public SingleExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setGroupIndicator(null);
		// Registers itself as the expand listener; another call to setOnGroupExpandListener would
		// replace it and end the one-open rule.
		setOnGroupExpandListener(this);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int len = getExpandableListAdapter().getGroupCount();
		for (int i = 0; i < len; i++) {
			if (groupPosition != i)
				collapseGroup(i);

		}
	}
}
