/*
 * Builds the request body for a hotel information call and renders it as JSON through fastjson.
 * The constructor sets the check-in date from CalendarUtils, sets check-out one day later, and
 * reads the card number from the User singleton. Each annotated getter fixes its JSON key. The
 * date getters refill a null Calendar and then format it with CustomerUtils.toJSONDate, so a date
 * goes out as that string, not as the Calendar object.
 */
package com.velralio.customer.entity.others;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dp.android.elong.AppConstants;
import com.velralio.customer.entity.RequestHeader;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.infrastructure.net.BaseParam;
import com.velralio.myelong.usermanager.User;

import java.util.Calendar;

/**
 * Request parameters for hotel information
 **/
public class HotelInfoRequestParam extends BaseParam {
    public static final String TAG = "HotelInfoRequestParam";
    private static final long serialVersionUID = 1L;

    /**
     * Built when the field is initialised; getHeader builds it again if a caller later sets it to
     * null.
     */
    public RequestHeader Header = CustomerUtils.buildRequestHeader();

    public String HotelId;

    public Calendar CheckInDate;

    public Calendar CheckOutDate;

    /**
     * 币种支持
     */
    public boolean CurrencySupport = true;

    /**
     * The constructor overwrites this, so the 0 applies only before the constructor body runs.
     */
    public long CardNo = 0;

    /**
     * 页面打开事件
     */
    public String pageOpenEvent = AppConstants.NAVI_HOTEL_GENERAL_STATUS;

    public boolean IncludePrePay = true;

    public boolean IncludeMultiSuppliers = true;

    public boolean IncludeJW = true;

    /**
     * 图片类型
     */
    public int ImageType = 0;

    /**
     * 图片大小
     */
    public int ImageSize = 1;

    public int RoomTypeImageList_imageSize = 1;

    /**
     * 房间保留规则
     */
    public int RoomHoldingRule = 2;

    public boolean IsUnsigned = false;

    public boolean IsAroundSale;

    /**
     * 是否有红包
     */
    public boolean HasHongbao;

    public String CityName;

    /**
     * Example: a check-in on the 10th gives a check-out on the 11th. CardNo is read once, here, so
     * an existing instance does not see a later change of user.
     */
    public HotelInfoRequestParam() {
        this.CheckInDate = CalendarUtils.getCalendarInstance();
        this.CheckOutDate = CalendarUtils.getCalendarInstance();
        this.CheckOutDate.add(Calendar.DATE, 1);
        this.CardNo = User.getInstance().getCardNo();
    }

    @JSONField(name = "HasHongbao")
    public boolean isHasHongbao() {
        return HasHongbao;
    }

    @JSONField(name = "Header")
    public RequestHeader getHeader() {
        if (Header == null) {
            Header = CustomerUtils.buildRequestHeader();
        }
        return Header;
    }

    @JSONField(name = "HotelId")
    public String getHotelId() {
        return HotelId;
    }

    @JSONField(name = "CheckInDate")
    public String getCheckInDate() {
        // Repairs a null field in place, so calling this getter changes state and leaves
        // CheckInDate non-null.
        if (CheckInDate == null) {
            CheckInDate = CalendarUtils.getCalendarInstance();
        }
        return CustomerUtils.toJSONDate(CheckInDate);
    }

    @JSONField(name = "CheckOutDate")
    public String getCheckOutDate() {
        // A null check-out gets the constructor's one-day offset from a fresh calendar and ignores
        // the current CheckInDate.
        if (CheckOutDate == null) {
            CheckOutDate = CalendarUtils.getCalendarInstance();
            CheckOutDate.add(Calendar.DATE, 1);
        }
        return CustomerUtils.toJSONDate(CheckOutDate);
    }

    @JSONField(name = "CurrencySupport")
    public boolean isCurrencySupport() {
        return CurrencySupport;
    }

    @JSONField(name = "CardNo")
    public long getCardNo() {
        return CardNo;
    }

    @JSONField(name = "IncludePrePay")
    public boolean isIncludePrePay() {
        return IncludePrePay;
    }

    @JSONField(name = "IncludeMultiSuppliers")
    public boolean isIncludeMultiSuppliers() {
        return IncludeMultiSuppliers;
    }

    @JSONField(name = "IncludeJW")
    public boolean isIncludeJW() {
        return IncludeJW;
    }

    @JSONField(name = "ImageType")
    public int getImageType() {
        return ImageType;
    }

    @JSONField(name = "ImageSize")
    public int getImageSize() {
        return ImageSize;
    }

    @JSONField(name = "RoomTypeImageList_imageSize")
    public int getRoomTypeImageList_imageSize() {
        return RoomTypeImageList_imageSize;
    }

    @JSONField(name = "RoomHoldingRule")
    public int getRoomHoldingRule() {
        return RoomHoldingRule;
    }

    @JSONField(name = "IsUnsigned")
    public boolean isIsUnsigned() {
        return IsUnsigned;
    }

    @JSONField(name = "IsAroundSale")
    public boolean isIsAroundSale() {
        return IsAroundSale;
    }

    /**
     * Serialising goes through the annotated getters, so toString can also fill a null Header,
     * CheckInDate or CheckOutDate as a side effect.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
