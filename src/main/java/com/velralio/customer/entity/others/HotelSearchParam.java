/*
 * Holds the parameters of a hotel search request, which fastjson turns into JSON through the
 * @JSONField getters; toString returns that JSON. The constructor defaults to a one-night stay,
 * and the date getters send the Calendars as strings made by CustomerUtils.toJSONDate. Selected
 * filter entries live in a private list that callers reach through getFilterInfos and trim with
 * the clear methods. The serialized HotelFilterInfos key is a fresh empty array, whatever that
 * list holds. setKeywordPara maps a typed keyword onto the area, text, brand and position fields,
 * and clearKeywordPara resets those same fields.
 */
package com.velralio.customer.entity.others;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.dp.android.elong.AppConstants;
import com.velralio.customer.entity.RequestHeader;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HotelSearchParam implements Serializable {
	public static final String TAG = "HotelSearchParam";

	/**
	 * Values for OrderBy, which starts at 0, the same value as the first constant here.
	 */
	public static final int SORTTYPE_ELONG_RECOMMEND = 0; // 默认按照 艺龙推荐 排序
	public static final int SORTTYPE_PRICE = 1;
	public static final int SORTTYPE_DISTANCE = 2;
	public static final int SORTTYPE_STAR = 3;

	public static final int SORTTYPE_STAR_DESC = 103;
	public static final int SORTTYPE_COMMENT = 105; // 点评从高到低
	public static final int SORTTYPE_PRICE_DESC = 101; // 价格从高到低
	

	/**
	 * Values for SearchType; setKeywordPara only ever sets SEARCH_TYPE_NEARBY or
	 * SEARCH_TYPE_GENERAL, and SearchType starts at 0, the general value.
	 */
	public static final int SEARCH_TYPE_GENERAL = 0; // 一般模式
	public static final int SEARCH_TYPE_NEARBY = 1; // 搜索周边
	public static final int SEARCH_TYPE_NEARBY_POI = 2; // 搜索周边
	public static final int SEARCH_TYPE_LM = 3;

	/** 仅限零美酒店 */
	public static final int FILTER_LM = 1;
	/** 排除零美酒店 */
	public static final int FILTER_NO_LM = 2;
	/** 全部酒店 */
	public static final int FILTER_ALL = 0;
	/** 仅限龙璀酒店 */
	public static final int FILTER_LONGCUI = 3;

	private static final long serialVersionUID = 1L;
	
	/** GPS 坐标需要特殊处理的城市 */
	public static final String[] CITYS_NEED_FIXED_GPS = new String[]{"香港","澳门","台北","高雄","台中","屏东","基隆","桃园","新竹","苗栗","彰化","南投"};
	
	/**
	 * Built when the object is created; getHeader calls buildRequestHeader again if the field has
	 * since been set to null.
	 */
	public RequestHeader Header = CustomerUtils.buildRequestHeader();

	public String AreaName;
	public String AreaType; // 区域类型(商圈:Trade，景区:Scenic)
	/**
	 * AreaId, HotelName and IntelligentSearchText start empty while AreaName and AreaType start
	 * null; clearKeywordPara sets all of them to empty strings.
	 */
	public String AreaId = "";
	/**
	 * Default city, paired with the CityID default below; isGPSNeedFixed reads CityName.
	 */
	public String CityName = "北京";
	public String HotelName = "";
	public int HighestPrice = 0;	
	public int LowestPrice = 0;
	public int Radius = 5000;
	public String StarCode = "-1";
	public int OrderBy = 0;
	public boolean IsPositioning = false;
	public int SearchType = 0;
	public double Longitude = 0;
	public double Latitude = 0;
	public int PageSize = 30;
	public int PageIndex = 0;
	/**
	 * Starts at 0, which equals FILTER_ALL; isLMHotelSearch compares it with FILTER_LM.
	 */
	public int Filter;
	public String HotelBrandID;
	public boolean IsSearchAgain;
	/**
	 * clearKeywordPara restores this same starting value, so a change to one of the two should be
	 * made in both places.
	 */
	public int MutilpleFilter = 1460;
	public boolean IsAroundSale;
	public String pageOpenEvent;
	public String CityID = "0101";
	public long CardNo = 0;
	public int MemberLevel = 0;
	public boolean IsNewVersion;
	public String IntelligentSearchText = "";
	public String MobileSort;
	public String FacilitiesFilter;
	public String ThemesFilter;
	public String Currency = "RMB";
	public boolean IsApartment;
	public int NumbersOfRoom = 0;
	public boolean HasHongbao = false;
	public List<FastFilterIns> newFastFilterInfo;
	/**
	 * Private and not sent as it is: getHotelFilterInfos supplies the JSON value for this key
	 * instead.
	 */
	private List<HotelFilterInfo> HotelFilterInfos;
	/**
	 * Both Calendars are created when the object is built, before the constructor body runs.
	 */
	public Calendar CheckInDate = CalendarUtils.getCalendarInstance();
	public Calendar CheckOutDate = CalendarUtils.getCalendarInstance();

	/**
	 * Field initializers have already set both dates to the same instant, so adding one day here
	 * gives a check-out one day after check-in.
	 */
	public HotelSearchParam() {
		CheckOutDate.add(Calendar.DATE, 1);
	}

	public List<FastFilterIns> getNewFastFilterInfo() {
		return newFastFilterInfo;
	}

	public void setNewFastFilterInfo(List<FastFilterIns> newFastFilterInfo) {
		this.newFastFilterInfo = newFastFilterInfo;
	}

	/**
	 * Returns a new empty JSONArray on every call, so the request always carries
	 * "HotelFilterInfos": [], whatever entries the private list holds.
	 */
	@JSONField(name = "HotelFilterInfos")
	public Object getHotelFilterInfos() {
		return new JSONArray();
	}
	
	/**
	 * Kept out of the JSON. It creates the list on first use and returns the field itself, so
	 * callers add or remove filter entries by changing the returned list.
	 */
	@JSONField(serialize = false)
	public List<HotelFilterInfo> getFilterInfos() {
		if (HotelFilterInfos == null) {
			HotelFilterInfos = new ArrayList<HotelFilterInfo>();
		}
		return HotelFilterInfos;
	}
	
	/**
	 * Removes every entry whose showPosition is 3 or 4. A null list is replaced with an empty one.
	 */
	public void clearKeyAreaBrandFilter(){
		if (HotelFilterInfos == null) {
			HotelFilterInfos = new ArrayList<HotelFilterInfo>();
		} else {
			int size = HotelFilterInfos.size();
			// Walks from the last index down, so removing an entry does not shift the entries
			// still to be visited.
			for (int i = size - 1; i > -1; i--) {
				HotelFilterInfo selectedInfo = HotelFilterInfos.get(i);
				if (selectedInfo.showPosition == 4) {
					HotelFilterInfos.remove(selectedInfo);
				} else if (selectedInfo.showPosition == 3) {
					HotelFilterInfos.remove(selectedInfo);
				}
			}
		}
	}
	
	/**
	 * Removes every entry whose showPosition is 2, 3 or 4, and replaces a null list with an empty
	 * one.
	 */
	public void clearAreaFilterInfoAndKeyBrand(){
		if (HotelFilterInfos == null) {
			HotelFilterInfos = new ArrayList<HotelFilterInfo>();
		} else {
			int size = HotelFilterInfos.size();
			for (int i = size - 1; i > -1; i--) {
				HotelFilterInfo selectedInfo = HotelFilterInfos.get(i);
				if (selectedInfo.showPosition == 2) {
					HotelFilterInfos.remove(selectedInfo);
				} else if (selectedInfo.showPosition == 4) {
					HotelFilterInfos.remove(selectedInfo);
				} else if (selectedInfo.showPosition == 3) {
					HotelFilterInfos.remove(selectedInfo);
				}
			}
		}
	}

	/**
	 * Removes every entry whose showPosition is 2 or 4, and replaces a null list with an empty
	 * one.
	 */
	public void clearAreaFilterInfo() {
		if (HotelFilterInfos == null) {
			HotelFilterInfos = new ArrayList<HotelFilterInfo>();
		} else {
			int size = HotelFilterInfos.size();
			for (int i = size - 1; i > -1; i--) {
				HotelFilterInfo selectedInfo = HotelFilterInfos.get(i);
				if (selectedInfo.showPosition == 2) {
					HotelFilterInfos.remove(selectedInfo);
				} else if (selectedInfo.showPosition == 4) {
					HotelFilterInfos.remove(selectedInfo);
				}
			}
		}
	}
	
	/**
	 * Removes every entry whose showPosition is 1, 3 or 4, and replaces a null list with an empty
	 * one.
	 */
	public void clearLeftFilterInfoAndKeyArea(){
		if (HotelFilterInfos == null) {
			HotelFilterInfos = new ArrayList<HotelFilterInfo>();
		} else {
			int size = HotelFilterInfos.size();
			for (int i = size - 1; i > -1; i--) {
				HotelFilterInfo selectedInfo = HotelFilterInfos.get(i);
				if (selectedInfo.showPosition == 1) {
					HotelFilterInfos.remove(selectedInfo);
				} else if (selectedInfo.showPosition == 3) {
					HotelFilterInfos.remove(selectedInfo);
				}else if (selectedInfo.showPosition == 4) {
					HotelFilterInfos.remove(selectedInfo);
				}
			}
		}
	}

	/**
	 * Removes every entry whose showPosition is 1 or 3. For example, positions [1, 3, 2] leave
	 * only the entry at position 2. A null list becomes empty.
	 */
	public void clearLeftFilterInfo() {
		if (HotelFilterInfos == null) {
			HotelFilterInfos = new ArrayList<HotelFilterInfo>();
		} else {
			int size = HotelFilterInfos.size();
			for (int i = size - 1; i > -1; i--) {
				HotelFilterInfo selectedInfo = HotelFilterInfos.get(i);
				if (selectedInfo.showPosition == 1) {
					HotelFilterInfos.remove(selectedInfo);
				} else if (selectedInfo.showPosition == 3) {
					HotelFilterInfos.remove(selectedInfo);
				}
			}
		}
	}

	/**
	 * Stores the given reference as it is. A null value is accepted, and getFilterInfos or any
	 * clear method later replaces it with an empty list.
	 */
	public void setHotelFilterInfos(List<HotelFilterInfo> hotelFilterInfos) {
		HotelFilterInfos = hotelFilterInfos;
	}

	@JSONField(name = "HasHongbao")
	public boolean isHasHongbao() {
		return HasHongbao;
	}

	@JSONField(name = "AreaType")
	public String getAreaType() {
		return AreaType;
	}

	@JSONField(name = "AreaType")
	public void setAreaType(String areaType) {
		AreaType = areaType;
	}

	@JSONField(name = "AreaId")
	public String getAreaId() {
		return AreaId;
	}

	public void setAreaId(String areaId) {
		AreaId = areaId;
	}

	public void setHasHongbao(boolean hasHongbao) {
		HasHongbao = hasHongbao;
	}

	/**
	 * Rebuilds the header when the field is null, so the serialized request gets a header from
	 * buildRequestHeader even after setHeader(null).
	 */
	@JSONField(name = "Header")
	public RequestHeader getHeader() {
		if (Header == null) {
			Header = CustomerUtils.buildRequestHeader();
		}
		return Header;
	}

	@JSONField(name = "CityName")
	public String getCityName() {
		return CityName;
	}

	@JSONField(name = "HotelName")
	public String getHotelName() {
		return HotelName;
	}

	@JSONField(name = "HighestPrice")
	public int getHighestPrice() {
		return HighestPrice;
	}
	
	@JSONField(name = "LowestPrice")
	public int getLowestPrice() {
		return LowestPrice;
	}

	@JSONField(name = "AreaName")
	public String getAreaName() {
		return AreaName;
	}

	@JSONField(name = "Radius")
	public int getRadius() {
		return Radius;
	}

	/**
	 * Sent as a string from toJSONDate while the setter takes a Calendar. A null field is replaced
	 * by a fresh calendar instance before it is formatted.
	 */
	@JSONField(name = "CheckInDate")
	public String getCheckInDate() {
		if (CheckInDate == null) {
			CheckInDate = CalendarUtils.getCalendarInstance();
		}
		return CustomerUtils.toJSONDate(CheckInDate);
	}

	/**
	 * A null field is rebuilt as a new instance plus one day, as the constructor does. This
	 * fallback does not look at CheckInDate, so it can come out earlier than a check-in date that
	 * was set later.
	 */
	@JSONField(name = "CheckOutDate")
	public String getCheckOutDate() {
		if (CheckOutDate == null) {
			CheckOutDate = CalendarUtils.getCalendarInstance();
			CheckOutDate.add(Calendar.DATE, 1);
		}
		return CustomerUtils.toJSONDate(CheckOutDate);
	}

	@JSONField(name = "StarCode")
	public String getStarCode() {
		return StarCode;
	}

	@JSONField(name = "OrderBy")
	public int getOrderBy() {
		return OrderBy;
	}

	@JSONField(name = "IsPositioning")
	public boolean isPositioning() {
		return IsPositioning;
	}

	@JSONField(name = "SearchType")
	public int getSearchType() {
		return SearchType;
	}

	@JSONField(name = "Longitude")
	public double getLongitude() {
		return Longitude;
	}

	@JSONField(name = "Latitude")
	public double getLatitude() {
		return Latitude;
	}

	@JSONField(name = "PageSize")
	public int getPageSize() {
		return PageSize;
	}

	@JSONField(name = "PageIndex")
	public int getPageIndex() {
		return PageIndex;
	}
	@JSONField(name = "Filter")
	public int getFilter() {
		return Filter;
	}
	@JSONField(name = "HotelBrandID")
	public String getHotelBrandID() {
		return HotelBrandID;
	}

	@JSONField(name = "IsSearchAgain")
	public boolean isSearchAgain() {
		return IsSearchAgain;
	}

	@JSONField(name = "MutilpleFilter")
	public int getMutilpleFilter() {
		return MutilpleFilter;
	}

	@JSONField(name = "CityID")
	public String getCityID() {
		return CityID;
	}

	@JSONField(name = "CardNo")
	public long getCardNo() {
		return CardNo;
	}

	@JSONField(name = "MemberLevel")
	public int getMemberLevel() {
		return MemberLevel;
	}

	@JSONField(name = "IsNewVersion")
	public boolean isNewVersion() {
		return IsNewVersion;
	}

	@JSONField(name = "IntelligentSearchText")
	public String getIntelligentSearchText() {
		return IntelligentSearchText;
	}

	@JSONField(name = "MobileSort")
	public String getMobileSort() {
		return MobileSort;
	}

	@JSONField(name = "FacilitiesFilter")
	public String getFacilitiesFilter() {
		return FacilitiesFilter;
	}

	@JSONField(name = "ThemesFilter")
	public String getThemesFilter() {
		return ThemesFilter;
	}

	@JSONField(name = "Currency")
	public String getCurrency() {
		return Currency;
	}
	@JSONField(name = "IsApartment")
	public boolean isIsApartment() {
		return IsApartment;
	}
	@JSONField(name = "IsAroundSale")
	public boolean isIsAroundSale() {
		return IsAroundSale;
	}

	@JSONField(name = "NumbersOfRoom")
	public int getNumbersOfRoom() {
		return NumbersOfRoom;
	}
	@JSONField(name = "Header")
	public void setHeader(RequestHeader header) {
		Header = header;
	}

	@JSONField(name = "CityName")
	public void setCityName(String cityName) {
		CityName = cityName;
	}

	@JSONField(name = "HotelName")
	public void setHotelName(String hotelName) {
		HotelName = hotelName;
	}

	@JSONField(name = "HighestPrice")
	public void setHighestPrice(int highestPrice) {
		HighestPrice = highestPrice;
	}
	@JSONField(name = "LowestPrice")
	public void setLowestPrice(int lowestPrice) {
		LowestPrice = lowestPrice;
	}
	@JSONField(name = "AreaName")
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	@JSONField(name = "Radius")
	public void setRadius(int radius) {
		Radius = radius;
	}

	/**
	 * Stores the caller's Calendar itself, so later changes the caller makes to that object show
	 * up in the request.
	 */
	@JSONField(name = "CheckInDate")
	public void setCheckInDate(Calendar checkInDate) {
		CheckInDate = checkInDate;
	}

	@JSONField(name = "CheckOutDate")
	public void setCheckOutDate(Calendar checkOutDate) {
		CheckOutDate = checkOutDate;
	}

	@JSONField(name = "StarCode")
	public void setStarCode(String starCode) {
		StarCode = starCode;
	}

	@JSONField(name = "OrderBy")
	public void setOrderBy(int orderBy) {
		OrderBy = orderBy;
	}

	@JSONField(name = "IsPositioning")
	public void setIsPositioning(boolean isPositioning) {
		IsPositioning = isPositioning;
	}

	@JSONField(name = "SearchType")
	public void setSearchType(int searchType) {
		SearchType = searchType;
	}

	@JSONField(name = "Longitude")
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	@JSONField(name = "Latitude")
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	@JSONField(name = "PageSize")
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	@JSONField(name = "PageIndex")
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	@JSONField(name = "Filter")
	public void setFilter(int filter) {
		Filter = filter;
	}
	@JSONField(name = "HotelBrandID")
	public void setHotelBrandID(String hotelBrandID) {
		HotelBrandID = hotelBrandID;
	}

	@JSONField(name = "IsSearchAgain")
	public void setIsSearchAgain(boolean isSearchAgain) {
		IsSearchAgain = isSearchAgain;
	}

	@JSONField(name = "MutilpleFilter")
	public void setMutilpleFilter(int mutilpleFilter) {
		MutilpleFilter = mutilpleFilter;
	}

	@JSONField(name = "CityID")
	public void setCityID(String cityID) {
		CityID = cityID;
	}
	
	@JSONField(name = "CardNo")
	public void setCardNo(long cardNo) {
		CardNo = cardNo;
	}
	@JSONField(name = "MemberLevel")
	public void setMemberLevel(int memberLevel) {
		MemberLevel = memberLevel;
	}
	@JSONField(name = "IsNewVersion")
	public void setIsNewVersion(boolean isNewVersion) {
		IsNewVersion = isNewVersion;
	}
	@JSONField(name = "IntelligentSearchText")
	public void setIntelligentSearchText(String intelligentSearchText) {
		IntelligentSearchText = intelligentSearchText;
	}
	@JSONField(name = "MobileSort")
	public void setMobileSort(String mobileSort) {
		MobileSort = mobileSort;
	}
	
	@JSONField(name = "FacilitiesFilter")
	public void setFacilitiesFilter(String facilitiesFilter) {
		FacilitiesFilter = facilitiesFilter;
	}
	
	@JSONField(name = "ThemesFilter")
	public void setThemesFilter(String themesFilter) {
		ThemesFilter = themesFilter;
	}

	@JSONField(name = "Currency")
	public void setCurrency(String currency) {
		Currency = currency;
	}
	@JSONField(name = "IsApartment")
	public void setIsApartment(boolean isApartment) {
		IsApartment = isApartment;
	}

	@JSONField(name = "IsAroundSale")
	public void setIsAroundSale(boolean isAroundSale) {
		IsAroundSale = isAroundSale;
	}

	@JSONField(name = "NumbersOfRoom")
	public void setNumbersOfRoom(int numbersOfRoom) {
		NumbersOfRoom = numbersOfRoom;
	}

	/**
	 * Produces the same fastjson output as a request body, including the header and the empty
	 * HotelFilterInfos array.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
	/**
	 * Copies most public fields into a new instance. PageSize, PageIndex, NumbersOfRoom,
	 * HasHongbao, newFastFilterInfo and pageOpenEvent are not copied, so the copy keeps its
	 * constructor defaults for them.
	 */
	@Override
	public HotelSearchParam clone(){
		HotelSearchParam newObject = new HotelSearchParam();

		newObject.AreaName = AreaName;
		newObject.AreaId = AreaId;
		newObject.AreaType = AreaType;
		newObject.CardNo = CardNo;
		// Each date is cloned, so moving a date on the copy leaves the source's calendar
		// unchanged.
		newObject.CheckInDate = CheckInDate == null ? null : (Calendar) CheckInDate.clone();
		newObject.CheckOutDate = CheckOutDate == null ? null : (Calendar) CheckOutDate.clone();
		newObject.CityID = CityID;
		newObject.CityName = CityName;
		newObject.Currency = Currency;
		newObject.FacilitiesFilter = FacilitiesFilter;
		newObject.Filter = Filter;
		// The header object is shared with the source, not rebuilt.
		newObject.Header = Header;
		newObject.HighestPrice = HighestPrice;
		newObject.HotelBrandID = HotelBrandID;
		newObject.HotelName = HotelName;
		newObject.IntelligentSearchText = IntelligentSearchText;
		newObject.IsApartment = IsApartment;
		newObject.IsAroundSale = IsAroundSale;
		newObject.IsNewVersion = IsNewVersion;
		newObject.IsPositioning = IsPositioning;
		newObject.IsSearchAgain = IsSearchAgain;
		newObject.Latitude = Latitude;
		newObject.Longitude = Longitude;
		newObject.LowestPrice = LowestPrice;
		newObject.MemberLevel = MemberLevel;
		newObject.MobileSort = MobileSort;
		newObject.MutilpleFilter = MutilpleFilter;
		newObject.OrderBy = OrderBy;
		newObject.Radius = Radius;
		newObject.SearchType = SearchType;
		newObject.StarCode = StarCode;
		newObject.ThemesFilter = ThemesFilter;
		// The same list object is shared, so a clear method or a getFilterInfos edit on either
		// instance changes the filters of both.
		newObject.HotelFilterInfos = HotelFilterInfos;
		return newObject;
	}
	
	/**
	 * Kept out of the JSON. Returns true only when Filter is FILTER_LM (1).
	 */
	@JSONField(serialize=false)
	public boolean isLMHotelSearch(){
		return Filter == FILTER_LM;
	}

	/**
	 * Reads getType from m_keyWordData first, so the argument must not be null. Only the fields
	 * named in the matching case change; everything else keeps its current value.
	 */
	@JSONField(serialize=false)
	public void setKeywordPara(HotelKeyword m_keyWordData) {
		switch (m_keyWordData.getType()) {
		// A free-text keyword: the name goes to IntelligentSearchText, the area is cleared and the
		// brand is reset to "0". HotelName and the position fields are left as they are.
		case -1:
			IntelligentSearchText = m_keyWordData.getName();
			AreaName = "";
			AreaId = "";
			AreaType = "";
			HotelBrandID = "0";
			break;
		// 周边 / 我的位置类关键字，按坐标搜索
		case 1:
		case 2:
		case 99:
			AreaName = "";
			AreaId = "";
			AreaType = "";
			IntelligentSearchText = "";
			HotelName = "";
			IsPositioning = true;
			Latitude = m_keyWordData.getLat();
			Longitude = m_keyWordData.getLng();
			// Types 1, 2 and 99 switch to a coordinate search around the keyword's latitude and
			// longitude. They clear the text and the area but keep HotelBrandID.
			SearchType = HotelSearchParam.SEARCH_TYPE_NEARBY;
			break;
		// Types 3, 4 and 6 differ only in the AreaType constant. Each stores the keyword's name
		// and id as the area, clears the text and turns positioning off.
		case 3:
			AreaName = m_keyWordData.getName();
			AreaId = m_keyWordData.getId();
			AreaType = AppConstants.AREA_TYPE_TRADE;
			IntelligentSearchText = "";
			HotelName = "";
			IsPositioning = false;
			SearchType = HotelSearchParam.SEARCH_TYPE_GENERAL;
			break;
		case 4:
			AreaName = m_keyWordData.getName();
			AreaId = m_keyWordData.getId();
			AreaType = AppConstants.AREA_TYPE_SCENIC;
			IntelligentSearchText = "";
			HotelName = "";
			IsPositioning = false;
			SearchType = HotelSearchParam.SEARCH_TYPE_GENERAL;
			break;
		// Sets only the brand, so a brand keyword combines with whatever area or text is already
		// set.
		case 5:
			HotelBrandID = m_keyWordData.getId();
			break;
		case 6:
			AreaName = m_keyWordData.getName();
			AreaId = m_keyWordData.getId();
			AreaType = AppConstants.AREA_TYPE_DISTRICT;
			IntelligentSearchText = "";
			HotelName = "";
			IsPositioning = false;
			SearchType = HotelSearchParam.SEARCH_TYPE_GENERAL;
			break;
		// Like type -1, but HotelName and HotelBrandID keep their current values.
		case 9:
			IntelligentSearchText = m_keyWordData.getName();
			MutilpleFilter = MutilpleFilter;
			AreaName = "";
			AreaId = "";
			AreaType = "";
			break;
		// Clears the area, the text and the brand, but leaves IsPositioning, the coordinates and
		// SearchType unchanged.
		case 10:
			AreaName = "";
			AreaId = "";
			AreaType = "";
			IntelligentSearchText = "";
			HotelName = "";
			HotelBrandID = "0";
			break;
		// Any other type leaves every parameter as it was.
		default:
			break;
		}

	}
	
	/**
	 * Resets the keyword-related fields to a general search with no area, text, brand or position.
	 * HotelBrandID becomes "0" rather than its initial null.
	 */
	@JSONField(serialize=false)
	public void clearKeywordPara(){
		AreaType = "";
		AreaId = "";
		AreaName = "";
		HotelName = "";
		IntelligentSearchText = "";
		HotelBrandID = "0";
		IsPositioning = false;
		Latitude = 0;
		Longitude = 0;
		SearchType = HotelSearchParam.SEARCH_TYPE_GENERAL;
		MutilpleFilter = 1460;
	}
	
	/**
	 * 判断GPS坐标是否需要修正
	 * @return
	 */
	@JSONField(serialize = false)
	public boolean isGPSNeedFixed() {
		// A null or empty CityName gives false.
		if(!TextUtils.isEmpty(CityName)){
			for(String city : CITYS_NEED_FIXED_GPS){
				// Uses a substring test, so for example "香港特别行政区" matches the entry "香港" and
				// returns true.
				if(CityName.contains(city)){
					return true;
				}
			}
		}
		return false;
	}
}
