/*
 * Serializable filter item from a search result side panel that can nest child items of the same
 * type through subFastFilterIns, forming a tree. hasSubNode is stored on its own and is not
 * derived from that list, so the two have to be set together.
 */
package com.velralio.customer.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果页左侧过滤器返回的item数据
 */
public class FastFilterIns implements Serializable {

	private static final long serialVersionUID = 1L;
	// 类型
	public int TypeId;
	// 类型名称
	private String KeyWord_cn;
	// 计数
	private int Count;
	// 品牌名
	private String desc;
	// 是否有子节点列表
	private boolean hasSubNode;
	// 子品牌节点列表
	private List<FastFilterIns> subFastFilterIns;
	// 是否是处于选中状态
	private boolean selectMode;

	/**
	 * isSelected is a public field with no accessor, separate from the private selectMode, and the
	 * code keeps no link between the two selection states.
	 */
	public boolean isSelected;

	private String tjDesc;
	/**
	 * 过滤器标识
	 */
	private String Id;

	@JSONField(name = "TypeId")
	public int getTypeId() {
		return TypeId;
	}

	@JSONField(name = "TypeId")
	public void setTypeId(int typeId) {
		TypeId = typeId;
	}

	@JSONField(name = "KeyWord_cn")
	public String getKeyWord_cn() {
		return KeyWord_cn;
	}

	@JSONField(name = "KeyWord_cn")
	public void setKeyWord_cn(String keyWord_cn) {
		KeyWord_cn = keyWord_cn;
	}

	@JSONField(name = "Count")
	public int getCount() {
		return Count;
	}

	@JSONField(name = "Count")
	public void setCount(int count) {
		Count = count;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 是否有子节点列表
	 */
	public boolean isHasSubNode() {
		return hasSubNode;
	}

	public void setHasSubNode(boolean hasSubNode) {
		this.hasSubNode = hasSubNode;
	}

	public List<FastFilterIns> getSubFastFilterIns() {
		return subFastFilterIns;
	}

	public void setSubFastFilterIns(List<FastFilterIns> subFastFilterIns) {
		this.subFastFilterIns = subFastFilterIns;
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}
	
	@JSONField(name = "tjDesc")
	public String getTjDesc() {
		return tjDesc;
	}
	@JSONField(name = "tjDesc")
	public void setTjDesc(String tjDesc) {
		this.tjDesc = tjDesc;
	}
	@JSONField(name = "Id")
	public String getId() {
		return Id;
	}
	@JSONField(name = "Id")
	public void setId(String id) {
		Id = id;
	}
}
