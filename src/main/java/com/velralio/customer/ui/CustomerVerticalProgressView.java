/*
 * Stacks status nodes as a vertical timeline. Each node is an inflated layout with content, time
 * and description text, a circle marker, and lines above and below. addNode appends a full-width
 * node and re-types all nodes by position. The first node hides its top line and is highlighted
 * with a big circle and blue text. The last hides its bottom line, and a lone node hides both and
 * is highlighted. The nodes list mirrors the children, and clearAllNode empties both.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;

import java.util.ArrayList;

public class CustomerVerticalProgressView extends LinearLayout {
	
	private Context context;
	
	/**
	 * Nodes in insertion order, which is also the top-to-bottom display order used for typing.
	 */
	private ArrayList<MyElongVerticalNode> nodes;
	
	public CustomerVerticalProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		nodes= new ArrayList<MyElongVerticalNode>();
	}
	
	/**
	 * Each string is shown as-is in its own text field; the node fills the width and wraps its
	 * height.
	 */
	public void addNode(String content, String time, String desc){
		MyElongVerticalNode n= new MyElongVerticalNode(context, content, time, desc);
		nodes.add(n);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		n.setLayoutParams(p);
		addView(n);
		
		// All nodes are re-typed because adding a node turns the former last node from BOTTOM into
		// NORMAL.
		autoSetAllNodesType(nodes);
	}
	
	//自动设置所有节点类型
	private void autoSetAllNodesType(ArrayList<MyElongVerticalNode> nodes){
		// E.g. three nodes are typed TOP, NORMAL, BOTTOM; one node alone is typed ONLYONE.
		int m=nodes.size();
		for(int i=0; i<m; i++){
			MyElongVerticalNode n = nodes.get(i);
			if(m==1) n.setNodeType(MyElongNodeTypeEnum.ONLYONE_NODE);
			else{
				if(i==0) n.setNodeType(MyElongNodeTypeEnum.TOP_NODE);
				else if(i==m-1) n.setNodeType(MyElongNodeTypeEnum.BOTTOM_NODE);
				else n.setNodeType(MyElongNodeTypeEnum.NORMAL_NODE);
			}
		}
	}
	

	
	public void clearAllNode(){
		this.removeAllViews();
		nodes.clear();
	}
	
	
	public enum MyElongNodeTypeEnum{ TOP_NODE, NORMAL_NODE, BOTTOM_NODE, ONLYONE_NODE };
	
	class MyElongVerticalNode extends RelativeLayout{
		private Context c;
		private View topLine;
		private View bottomLine;
		private ImageView nodeImage;
		private TextView nodeContent;
		private TextView nodeTime;
		private TextView nodeDesc;
		public MyElongVerticalNode(Context context) {
			super(context);
			c = context;
			initView();
		}
		
		public MyElongVerticalNode(Context context, String content, String time, String desc){
			super(context);
			c = context;
			initView();
			setContent(content);
			setTime(time);
			setDesc(desc);
		}
		
		/**
		 * Every node starts with a small circle and small lines; node types other than TOP and
		 * ONLYONE keep these defaults.
		 */
		public void initView(){
			LayoutInflater.from(c).inflate(R.layout.myelong_custom_vertical_node_view, this);
			nodeImage = (ImageView)findViewById(R.id.node_img);
			nodeContent = (TextView)findViewById(R.id.node_content);
			nodeTime = (TextView)findViewById(R.id.node_time);
			nodeDesc = (TextView)findViewById(R.id.node_desc);
			topLine = findViewById(R.id.topline);
			bottomLine = findViewById(R.id.bottomline);
			
			nodeImage.setImageResource(R.drawable.flow_small_blue_circle);
			topLine.setBackgroundResource(R.drawable.flow_small_blue_line);
			bottomLine.setBackgroundResource(R.drawable.flow_small_blue_line);
		}
		
		//设置节点样式
		public void setNodeType(MyElongNodeTypeEnum nodeType){
			// Only TOP and ONLYONE apply the highlight and nothing removes it. Since nodes are
			// only appended or all cleared, the node holding it is always the first, and it stays
			// TOP or ONLYONE as more are added.
			switch (nodeType) {
			case TOP_NODE:
				topLine.setVisibility(View.INVISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
				nodeImage.setImageResource(R.drawable.flow_big_blue_circle);
				// The highlight color is applied to all three text fields alike.
				nodeContent.setTextColor(c.getResources().getColor(R.color.myelong_flow_now_blue_color));
				nodeTime.setTextColor(c.getResources().getColor(R.color.myelong_flow_now_blue_color));
				nodeDesc.setTextColor(c.getResources().getColor(R.color.myelong_flow_now_blue_color));
				break;
			case NORMAL_NODE:
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
				break;
			case BOTTOM_NODE:
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.INVISIBLE);
				break;
			case ONLYONE_NODE:
				topLine.setVisibility(View.INVISIBLE);
				bottomLine.setVisibility(View.INVISIBLE);
				nodeImage.setImageResource(R.drawable.flow_big_blue_circle);
				nodeContent.setTextColor(c.getResources().getColor(R.color.myelong_flow_now_blue_color));
				nodeTime.setTextColor(c.getResources().getColor(R.color.myelong_flow_now_blue_color));
				nodeDesc.setTextColor(c.getResources().getColor(R.color.myelong_flow_now_blue_color));
				break;
			}
		}
		
		//设置状态内容
		public void setContent(String content){
			// These setters only replace text on the inflated views, so a step's text can be
			// updated after it has been added.
			nodeContent.setText(content);
		}
		
		//设置状态发生时间
		public void setTime(String time){
			nodeTime.setText(time);
		}
		
		//设置状态描述
		public void setDesc(String desc){
			nodeDesc.setText(desc);
		}
		
	}
	
}
