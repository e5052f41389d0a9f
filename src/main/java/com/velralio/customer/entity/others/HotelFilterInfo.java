/*
 * Serializable hotel sort or filter tag holding names, ids, a hotel count, geo data and optional
 * child tags, with most fields public and mirrored by annotated getters and setters. getSelf
 * produces a shallow copy without the child list. Two nested types carry coordinates and a price
 * range.
 */
package com.velralio.customer.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 排序或过滤标签对象
 */
public class HotelFilterInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 排序或过滤左侧栏
	 */
	public static final int FILER_LEFT = 1;
	/**
	 * 排序或过滤地区栏
	 */
	public static final int FILER_AREA = 2;
	/**
	 * 排序或过滤品牌栏
	 */
	public static final int FILER_KEYWORD_BRAND = 3;
	/**
	 * 排序或过滤关键词
	 */
	public static final int FILER_KEYWORD_AREA = 4;

	/**
	 * serialize = false keeps showPosition out of the JSON this object produces; getSelf leaves it
	 * out too, so a copy starts at 0.
	 */
	@JSONField(serialize = false)
	public int showPosition;

	// 标签id
	public int id;
	// 商圈id v4
	public int idV4;
	// 标签类型id
	public int typeId;
	// 中文名称
	public String nameCn;
	// 英文名称
	public String nameEN;
	// 类型中文名称
	public String typeNameCn;
	// 类型英文描述
	public String typeNameEn;
	// 酒店数量
	public int hotelNum;
	// 价格区间
	public HotelPricePair hotelPricePair;
	// geo信息
	public HotelGeoInfo poiInfo;

	// 排序权重
	public int weight;

	// 商圈所在城市id
	public int idCityV4;
	// 商圈归类 北京-朝阳区 北京-东城区
	public List<HotelGeoInfo> regionInfo;
	// 补充中文描述 如，北京-奥体中心
	public String nameExtCn;
	// 补充英文描述
	public String nameExtEn;
	// 是否有下级选择项
	public boolean hasSubNode;

	// 子标签
	public List<HotelFilterInfo> subHotelFilterInfos;

	/**
	 * Builds a new tag and copies the fields one by one; the copy is shallow, so poiInfo and the
	 * regionInfo list are shared with this object.
	 */
	public HotelFilterInfo getSelf() {
		HotelFilterInfo self = new HotelFilterInfo();
		self.id = id;
		self.idV4 = idV4;
		self.typeId = typeId;
		self.nameCn = nameCn;
		self.nameEN = nameEN;
		self.typeNameCn = typeNameCn;
		self.typeNameEn = typeNameEn;
		self.hotelNum = hotelNum;
		self.poiInfo = poiInfo;
		self.weight = weight;
		self.idCityV4 = idCityV4;
		self.regionInfo = regionInfo;
		self.nameExtCn = nameExtCn;
		self.nameExtEn = nameExtEn;
		self.hasSubNode = hasSubNode;
		// showPosition, hotelPricePair and subHotelFilterInfos are not copied and stay 0 or null;
		// a tag with three children and hasSubNode true yields a copy with hasSubNode true but a
		// null child list.
		return self;
	}

	/**
	 * 标签id
	 */
	@JSONField(name = "id")
	public int getId() {
		return id;
	}

	@JSONField(name = "id")
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 商圈id v4
	 */
	@JSONField(name = "idV4")
	public int getIdV4() {
		return idV4;
	}

	@JSONField(name = "idV4")
	public void setIdV4(int idV4) {
		this.idV4 = idV4;
	}

	/**
	 * 标签类型id
	 */
	@JSONField(name = "typeId")
	public int getTypeId() {
		return typeId;
	}

	@JSONField(name = "typeId")
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * 中文名称
	 */
	@JSONField(name = "nameCn")
	public String getNameCn() {
		return nameCn;
	}

	@JSONField(name = "nameCn")
	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	/**
	 * 英文名称
	 */
	@JSONField(name = "nameEN")
	public String getNameEN() {
		return nameEN;
	}

	@JSONField(name = "nameEN")
	public void setNameEN(String nameEN) {
		this.nameEN = nameEN;
	}

	/**
	 * 类型中文名称
	 */
	@JSONField(name = "typeNameCn")
	public String getTypeNameCn() {
		return typeNameCn;
	}

	@JSONField(name = "typeNameCn")
	public void setTypeNameCn(String typeNameCn) {
		this.typeNameCn = typeNameCn;
	}

	/**
	 * 类型英文描述
	 */
	@JSONField(name = "typeNameEn")
	public String getTypeNameEn() {
		return typeNameEn;
	}

	@JSONField(name = "typeNameEn")
	public void setTypeNameEn(String typeNameEn) {
		this.typeNameEn = typeNameEn;
	}

	/**
	 * 酒店数量
	 */
	@JSONField(name = "hotelNum")
	public int getHotelNum() {
		return hotelNum;
	}

	@JSONField(name = "hotelNum")
	public void setHotelNum(int hotelNum) {
		this.hotelNum = hotelNum;
	}

	/**
	 * geo信息
	 */
	@JSONField(name = "poiInfo")
	public HotelGeoInfo getPoiInfo() {
		return poiInfo;
	}

	@JSONField(name = "poiInfo")
	public void setPoiInfo(HotelGeoInfo poiInfo) {
		this.poiInfo = poiInfo;
	}

	/**
	 * 排序权重
	 */
	@JSONField(name = "weight")
	public int getWeight() {
		return weight;
	}

	@JSONField(name = "weight")
	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * 商圈所在城市id
	 */
	@JSONField(name = "idCityV4")
	public int getIdCityV4() {
		return idCityV4;
	}

	@JSONField(name = "idCityV4")
	public void setIdCityV4(int idCityV4) {
		this.idCityV4 = idCityV4;
	}

	/**
	 * 商圈归类 北京-朝阳区 北京-东城区
	 */
	@JSONField(name = "regionInfo")
	public List<HotelGeoInfo> getRegionInfo() {
		return regionInfo;
	}

	@JSONField(name = "regionInfo")
	public void setRegionInfo(List<HotelGeoInfo> regionInfo) {
		this.regionInfo = regionInfo;
	}

	/**
	 * 补充中文描述 如，北京-奥体中心
	 */
	@JSONField(name = "nameExtCn")
	public String getNameExtCn() {
		return nameExtCn;
	}

	@JSONField(name = "nameExtCn")
	public void setNameExtCn(String nameExtCn) {
		this.nameExtCn = nameExtCn;
	}

	/**
	 * 补充英文描述
	 */
	@JSONField(name = "nameExtEn")
	public String getNameExtEn() {
		return nameExtEn;
	}

	@JSONField(name = "nameExtEn")
	public void setNameExtEn(String nameExtEn) {
		this.nameExtEn = nameExtEn;
	}

	/**
	 * 是否有下级选择项
	 */
	@JSONField(name = "hasSubNode")
	public boolean isHasSubNode() {
		return hasSubNode;
	}

	@JSONField(name = "hasSubNode")
	public void setHasSubNode(boolean hasSubNode) {
		this.hasSubNode = hasSubNode;
	}

	/**
	 * 地理信息
	 */
	public static class HotelGeoInfo implements Serializable {
		/**
		 * HotelGeoInfo is static, so it can be created on its own with new HotelGeoInfo().
		 */
		private static final long serialVersionUID = 1L;
		public double lat;
		public double lng;

		/**
		 * Prints both values; for example, lat 39.9 and lng 116.4 give HotelGeoInfo [lat=39.9,
		 * lng=116.4].
		 */
		@Override
		public String toString() {
			return "HotelGeoInfo [lat=" + lat + ", lng=" + lng + "]";
		}
	}

	/**
	 * Unlike HotelGeoInfo this class is not static, so an instance can only be made from an
	 * enclosing HotelFilterInfo, as in outer.new HotelPricePair(), and Java serialization writes
	 * that enclosing object along with it.
	 */
	public class HotelPricePair implements Serializable {
		private static final long serialVersionUID = 1L;
		public int min;
		public int max;

		/**
		 * With min 200 and max 500 this returns HotelPricePair [min=200, max=500].
		 */
		@Override
		public String toString() {
			return "HotelPricePair [min=" + min + ", max=" + max + "]";
		}
	}
}
