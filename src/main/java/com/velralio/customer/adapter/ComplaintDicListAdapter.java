/*
 * Backs an expandable list of complaint categories: each group is a category, and its subItems are
 * its children. setComplaintDicData swaps the list, group rows show categoryName, and child rows
 * show contentName. Each row is inflated once and reused through a holder stored in its tag.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.entity.GetComplaintDictItemEntry;
import com.velralio.customer.entity.GetComplaintDictSubItemEntry;

import java.util.List;

public class ComplaintDicListAdapter extends BaseExpandableListAdapter {

    private List<GetComplaintDictItemEntry> complaintDicData;
    private Context context;
	
	public ComplaintDicListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * 设置数据
	 * @param dicEntryList
	 */
	public void setComplaintDicData(List<GetComplaintDictItemEntry> dicEntryList){
		// Does not call notifyDataSetChanged, so the caller must refresh the list after setting
		// data; the list is kept by reference.
		complaintDicData = dicEntryList;
	}
	
	@Override
	public int getGroupCount() {
		return complaintDicData == null ? 0 : complaintDicData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A category whose subItems is null counts as having no children; the group list itself
		// must already be set.
		return complaintDicData.get(groupPosition).subItems == null ? 0 : complaintDicData.get(groupPosition).subItems.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return complaintDicData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return complaintDicData.get(groupPosition).subItems.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just the child position, so children at the same position in different
		// groups share an id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		GetComplaintDictItemEntry currentGroupEntity = null;
		// When no data is loaded, a recycled row keeps whatever title it last showed.
		if(complaintDicData != null && complaintDicData.size() > 0){
			currentGroupEntity = complaintDicData.get(groupPosition);
		}
		if(convertView == null){
			groupViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_complaint_dic, parent, false);
			groupViewHolder.complaintTitle = (TextView)convertView.findViewById(R.id.tv_complaint_title);
			groupViewHolder.complaintLine = (ImageView)convertView.findViewById(R.id.iv_complaint_line);
			convertView.setTag(groupViewHolder);
		}else {
			groupViewHolder = (GroupViewHolder)convertView.getTag();
		}
		if(currentGroupEntity != null){
			groupViewHolder.complaintTitle.setText(currentGroupEntity.categoryName);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;

		if(convertView == null){
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_complaint_dic_sub, parent, false);
			childViewHolder.complaintSubTitle = (TextView)convertView.findViewById(R.id.tv_complaint_title_sub);
			childViewHolder.complaintSubLine = (ImageView)convertView.findViewById(R.id.iv_complaint_line_sub);
			convertView.setTag(childViewHolder);
		}else {
			childViewHolder = (ChildViewHolder)convertView.getTag();
		}
		// Each level is checked for null or emptiness before the child is read; if any check
		// fails, the row keeps its previous text.
		if(complaintDicData != null && complaintDicData.size() > 0){
			GetComplaintDictItemEntry complaintDictItemEntry = complaintDicData.get(groupPosition);
			if(complaintDictItemEntry != null){
				List<GetComplaintDictSubItemEntry> subItems = complaintDictItemEntry.subItems;
				if(subItems != null && subItems.size() > 0){
					GetComplaintDictSubItemEntry currentSubEntity = subItems.get(childPosition);
					if(currentSubEntity != null){
						childViewHolder.complaintSubTitle.setText(currentSubEntity.contentName);
					}
				}
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holders cache the looked-up views per row so binding avoids repeated findViewById calls; the
	 * line image is looked up but not changed in this class.
	 */
	private static class GroupViewHolder {
        TextView complaintTitle;
        ImageView complaintLine;
    }
	
	private static class ChildViewHolder {
        TextView complaintSubTitle;
        ImageView complaintSubLine;
    }
}
