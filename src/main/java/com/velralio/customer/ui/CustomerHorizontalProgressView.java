/*
 * Lays out a row of step nodes, each an inflated layout with an icon, a label and a connector line
 * on each side. addNode builds a node with equal weight, so the row is split evenly, and appends
 * it. It then re-types every node so lines show only between nodes: the first hides its left line,
 * the last hides its right line, and a lone node hides both. The nodes list mirrors the children
 * in order, and clearAllNode empties both.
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

public class CustomerHorizontalProgressView extends LinearLayout {
	
	private Context context;
	
	/**
	 * Nodes in insertion order, which is also the left-to-right order used to decide each node's
	 * type.
	 */
	private ArrayList<NodeView> nodes;
	
	public CustomerHorizontalProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		nodes= new ArrayList<NodeView>();
	}

	/**
	 * leftLineColor and rightLineColor are color resource ids resolved through Resources, not ARGB
	 * values.
	 */
	public void addNode(int resid, String s, int leftLineColor, int rightLineColor){
		NodeView n = new NodeView(context, resid, s, leftLineColor, rightLineColor);
		nodes.add(n);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// With weight 1 on every node, the row width is shared equally; e.g. four nodes each get a
		// quarter.
		p.weight = 1;
		n.setLayoutParams(p);
		addView(n);
		
		// Every node is re-typed, not only the new one, because the node that was last before must
		// show its right line again.
		autoSetAllNodesType(nodes);
	}
	
	public void clearAllNode(){
		this.removeAllViews();
		nodes.clear();
	}
	
	public enum NodeTypeEnum{ LEFT_NODE, NORMAL_NODE, RIGHT_NODE, ONLYONE_NODE };
	
	//自动设置所有节点类型
	private void autoSetAllNodesType(ArrayList<NodeView> nodes){
		// E.g. three nodes are typed LEFT, NORMAL, RIGHT; one node alone is typed ONLYONE.
		int m = nodes.size();
		for(int i=0; i<m; i++){
			NodeView n = nodes.get(i);
			if(m==1) n.setNodeType(NodeTypeEnum.ONLYONE_NODE);
			else{
				if(i==0) n.setNodeType(NodeTypeEnum.LEFT_NODE);
				else if(i==m-1) n.setNodeType(NodeTypeEnum.RIGHT_NODE);
				else n.setNodeType(NodeTypeEnum.NORMAL_NODE);
			}
		}
	}
	
	class NodeView extends RelativeLayout{
		private Context c;
		private View leftline;
		private View rightline;
		private ImageView node_img;
		private TextView node_tv;
		
		public NodeView(Context context) {
			super(context);
			c = context;
			initView();
		}
		
		public NodeView(Context context, int resid, String s, int leftLineColor, int rightLineColor){
			super(context);
			c = context;
			initView();
			setNodeImageView(resid);
			setNodeTextView(s);
			setNodeLineColor(leftLineColor, rightLineColor);
		}
		
		private void initView(){
			LayoutInflater.from(c).inflate(R.layout.myelong_custom_horizontal_node_view, this);
			node_img = (ImageView)findViewById(R.id.horizontal_node_img);
			node_tv = (TextView)findViewById(R.id.node_tv);
			leftline = findViewById(R.id.leftline);
			rightline = findViewById(R.id.rightline);
		}
		
		//设置两侧线的颜色
		public void setNodeLineColor(int leftLineColor, int rightLineColor){
			leftline.setBackgroundColor(context.getResources().getColor(leftLineColor));
			rightline.setBackgroundColor(context.getResources().getColor(rightLineColor));
		}
		
		//设置节点图片的图片资源
		public void setNodeImageView(int resid){
			node_img.setImageResource(resid);
		}
		
		//设置节点内容
		public void setNodeTextView(String s){
			node_tv.setText(s);
		}
		
		//设置节点类型
		public void setNodeType(NodeTypeEnum nodeType){
			switch (nodeType) {
			case LEFT_NODE:
				// INVISIBLE, unlike GONE, keeps the hidden line's space in the RelativeLayout.
				leftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.VISIBLE);
				break;
			case NORMAL_NODE:
				leftline.setVisibility(View.VISIBLE);
				rightline.setVisibility(View.VISIBLE);
				break;
			case RIGHT_NODE:
				leftline.setVisibility(View.VISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				break;
			case ONLYONE_NODE:
				leftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}
}
