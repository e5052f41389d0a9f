/*
 * Holds one hotel order, including its dates, prices, status codes, guests, contact, payment and
 * refund details, as a data object with a plain getter and setter for most fields. The accessors
 * only store and return values: nothing is validated, converted or derived, and dates and times
 * stay as the strings supplied. Only one accessor carries a JSONField name, so fastjson derives
 * every other key from the accessor name rather than the field name, and accessor names here mix
 * get, is and setIs forms. The FEEDBACK_STATUS constants give the codes that FeedbackStatus is
 * compared against.
 */
package com.velralio.customer.entity.others;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.customer.entity.RefundOrderOperationTraceInfo;

import java.util.List;

public class HotelOrderEntity {
    /**
     * FeedbackStatus is a plain int that defaults to 0, so an order whose payload never sets it
     * reads as FEEDBACK_STATUS_CANFEEDBACK, not FEEDBACK_STATUS_UNKNOWN.
     */
    public static final int FEEDBACK_STATUS_CANFEEDBACK = 0; // 可以投诉
    public static final int FEEDBACK_STATUS_CANNOTFEEDBACK = 1; // 不可以投诉
    public static final int FEEDBACK_STATUS_ONPROCESSING = 2; // 处理中
    /**
     * Only these four codes are declared, but setFeedbackStatus accepts any int and stores it
     * unchanged.
     */
    public static final int FEEDBACK_STATUS_UNKNOWN = 3;
    /**
     * ArriveDate, LeaveDate, CreateTime, LatestChangeTime, TimeEarly, TimeLate and PromisedTime
     * are kept as strings with no parsing, so their format is whatever the caller or payload
     * supplies.
     */
    private String ArriveDate;
    private boolean CanEditContactor;
    private boolean Cancelable;
    private boolean CanEditGuests;
    private boolean IsCanBeEdited;
    private boolean IsCanContinuePay;
    /**
     * Payment, CancelStatus, ClientOperate, RefundStatus and SubOrderStatusCode are raw int codes;
     * no constants for them are declared here, and unset ones read as 0.
     */
    private int Payment;
    private int CancelStatus;

    private String CardNumber;
    private String CityName;
    private int ClientOperate;
    private String ClientStatusCode;
    private String ClientStatusDesc;
    /**
     * Cost, DoubleCredit, RefundAmount and SumPrice are doubles, while CounponAmount is an int and
     * holds whole numbers only.
     */
    private double Cost;
    private int CounponAmount;
    private String CreateTime;
    private String CreatorName;
    private String Currency;
    private double DoubleCredit;
    private int GuestCount;
    private String GuestName;
    private String HotelAddress;
    private String HotelId;
    private String HotelName;
    private String HotelPhone;
    private boolean IsConfirmed;
    private boolean IsSpecialPrice;
    private String LatestChangeTime;
    private String LeaveDate;
    private double RefundAmount;
    private int RefundStatus;
    private String RefundTip;
    /**
     * A long, so order numbers beyond the int range fit; an unset order reads as 0.
     */
    private long OrderNo;
    private String PicUrl;
    private int RatePlanId;
    private int RoomCount;
    private String RoomTypeId;
    private String RoomTypeName;
    private String StateCode;
    private String StateName;
    private double SumPrice;
    private String TimeEarly;
    private String TimeLate;
    private String VouchSet;
    private String RatePlanName;
    private String Zhouji;
    /**
     * Because the default is 0, an order whose payload omits this field falls into the first case
     * of the comment.
     */
    private int ApplyCouponStatus; // 0不可申请红包 1可申请红包 2已收藏(该状态也属于可申请)
    private boolean IsDiscountOrder; // true 联盟订单 false 非联盟订单
    /**
     * Field and type share the name BackOrDiscount, as with ThirdPartyPaymentInfo,
     * OrderVisualFlow, RefundOrderOperationTraceInfo and OrderAndPayStatus below; inside this
     * class the simple name in an expression means the field.
     */
    private BackOrDiscount BackOrDiscount; // 返现优惠
    private boolean IsNeedCoordinatesInfo;
    private int SubOrderStatusCode;

    /**
     * Reference fields such as this list default to null until a setter runs, so readers must
     * handle null as well as empty.
     */
    private List<HotelOrderGuest> Gutests;
    private HotelContactor Contactor;
    private ThirdPartyPaymentInfo ThirdPartyPaymentInfo;
    private List<OrderVisualFlow> OrderVisualFlow;
    private int FeedbackStatus;
    private String FeedbackStatusDesc;
    private String PromisedTime;
    /**
     * Holds action codes as Integer objects; the list is handed out and stored by reference.
     */
    private List<Integer> OrderActions;
    private NewOrderStatusActionsListEntity NewOrderStatus;
    /**
     * Written by both setNewFlow and setIsNewFlow and read by getIsNewFlow, so either setter
     * changes the same value.
     */
    private boolean isNewFlow;
    private String notifyUrl;
    /**
     * Unlike the double amounts above, payAmount is a string and is returned exactly as stored.
     */
    private String payAmount;
    private String tradeNo;
    /**
     * The lower-case o prefix on oTAProductSourceType and oTAProductSourceName pairs with
     * accessors spelled getOTA and setOTA.
     */
    private int oTAProductSourceType;
    private String oTAProductSourceName;
    private boolean isHotelTicketOrder;
    private String ticketOrderId;
    private String ticketDesc;
    private RefundOrderOperationTraceInfo RefundOrderOperationTraceInfo;
    private boolean isRefundOpen;//是否开启退款流程
    /**
     * Public with no accessors, so callers read and write it directly.
     */
    public boolean IsBookingFromApartmentChannel;

    private OrderAndPayStatus OrderAndPayStatus;

    public boolean isIsDiscountOrder() {
        return IsDiscountOrder;
    }

    public void setIsDiscountOrder(boolean isDiscountOrder) {
        IsDiscountOrder = isDiscountOrder;
    }

    public BackOrDiscount getBackOrDiscount() {
        return BackOrDiscount;
    }

    public void setBackOrDiscount(BackOrDiscount backOrDiscount) {
        BackOrDiscount = backOrDiscount;
    }

    public boolean isIsNeedCoordinatesInfo() {
        return IsNeedCoordinatesInfo;
    }

    public void setIsNeedCoordinatesInfo(boolean isNeedCoordinatesInfo) {
        IsNeedCoordinatesInfo = isNeedCoordinatesInfo;
    }

    public int getSubOrderStatusCode() {
        return SubOrderStatusCode;
    }

    public void setSubOrderStatusCode(int subOrderStatusCode) {
        SubOrderStatusCode = subOrderStatusCode;
    }

    public int getApplyCouponStatus() {
        return ApplyCouponStatus;
    }

    public void setApplyCouponStatus(int applyCouponStatus) {
        ApplyCouponStatus = applyCouponStatus;
    }

    public String getZhouji() {
        return Zhouji;
    }

    public void setZhouji(String zhouji) {
        Zhouji = zhouji;
    }

    public double getRefundAmount() {
        return RefundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        RefundAmount = refundAmount;
    }

    public String getRefundTip() {
        return RefundTip;
    }

    public void setRefundTip(String refundTip) {
        RefundTip = refundTip;
    }

    public int getRefundStatus() {
        return RefundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        RefundStatus = refundStatus;
    }

    /**
     * Same effect as setIsNewFlow; both assign isNewFlow.
     */
    public void setNewFlow(boolean isNewFlow) {
        this.isNewFlow = isNewFlow;
    }

    public String getArriveDate() {
        return ArriveDate;
    }

    public void setArriveDate(String ArriveDate) {
        this.ArriveDate = ArriveDate;
    }

    /**
     * Boolean getters in this class use the get prefix (getCanEditContactor, getCancelable,
     * getIsConfirmed and others), while some use is, such as isIsDiscountOrder and isRefundOpen.
     */
    public boolean getCanEditContactor() {
        return this.CanEditContactor;
    }

    public void setCanEditContactor(boolean CanEditContactor) {
        this.CanEditContactor = CanEditContactor;
    }

    public boolean getCanEditGuests() {
        return this.CanEditGuests;
    }

    public void setCanEditGuests(boolean CanEditGuests) {
        this.CanEditGuests = CanEditGuests;
    }

    public int getCancelStatus() {
        return this.CancelStatus;
    }

    public void setCancelStatus(int CancelStatus) {
        this.CancelStatus = CancelStatus;
    }

    public boolean getCancelable() {
        return this.Cancelable;
    }

    public void setCancelable(boolean Cancelable) {
        this.Cancelable = Cancelable;
    }

    public String getCardNumber() {
        return this.CardNumber;
    }

    public void setCardNumber(String CardNumber) {
        this.CardNumber = CardNumber;
    }

    public String getCityName() {
        return this.CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public int getClientOperate() {
        return this.ClientOperate;
    }

    public void setClientOperate(int ClientOperate) {
        this.ClientOperate = ClientOperate;
    }

    public String getClientStatusCode() {
        return this.ClientStatusCode;
    }

    public void setClientStatusCode(String ClientStatusCode) {
        this.ClientStatusCode = ClientStatusCode;
    }

    public String getClientStatusDesc() {
        return this.ClientStatusDesc;
    }

    public void setClientStatusDesc(String ClientStatusDesc) {
        this.ClientStatusDesc = ClientStatusDesc;
    }

    public double getCost() {
        return this.Cost;
    }

    public void setCost(double Cost) {
        this.Cost = Cost;
    }

    public int getCounponAmount() {
        return this.CounponAmount;
    }

    public void setCounponAmount(int CounponAmount) {
        this.CounponAmount = CounponAmount;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreatorName() {
        return this.CreatorName;
    }

    public void setCreatorName(String CreatorName) {
        this.CreatorName = CreatorName;
    }

    public String getCurrency() {
        return this.Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public double getDoubleCredit() {
        return this.DoubleCredit;
    }

    public void setDoubleCredit(double DoubleCredit) {
        this.DoubleCredit = DoubleCredit;
    }

    public int getGuestCount() {
        return this.GuestCount;
    }

    public void setGuestCount(int GuestCount) {
        this.GuestCount = GuestCount;
    }

    public String getGuestName() {
        return this.GuestName;
    }

    public void setGuestName(String GuestName) {
        this.GuestName = GuestName;
    }

    public String getHotelAddress() {
        return this.HotelAddress;
    }

    public void setHotelAddress(String HotelAddress) {
        this.HotelAddress = HotelAddress;
    }

    public String getHotelId() {
        return this.HotelId;
    }

    public void setHotelId(String HotelId) {
        this.HotelId = HotelId;
    }

    public String getHotelName() {
        return this.HotelName;
    }

    public void setHotelName(String HotelName) {
        this.HotelName = HotelName;
    }

    public String getHotelPhone() {
        return this.HotelPhone;
    }

    public void setHotelPhone(String HotelPhone) {
        this.HotelPhone = HotelPhone;
    }

    public boolean getIsCanBeEdited() {
        return this.IsCanBeEdited;
    }

    public void setIsCanBeEdited(boolean IsCanBeEdited) {
        this.IsCanBeEdited = IsCanBeEdited;
    }

    public boolean getIsCanContinuePay() {
        return this.IsCanContinuePay;
    }

    public void setIsCanContinuePay(boolean IsCanContinuePay) {
        this.IsCanContinuePay = IsCanContinuePay;
    }

    public boolean getIsConfirmed() {
        return this.IsConfirmed;
    }

    public void setIsConfirmed(boolean IsConfirmed) {
        this.IsConfirmed = IsConfirmed;
    }

    public boolean getIsSpecialPrice() {
        return this.IsSpecialPrice;
    }

    public void setIsSpecialPrice(boolean IsSpecialPrice) {
        this.IsSpecialPrice = IsSpecialPrice;
    }

    public String getLatestChangeTime() {
        return this.LatestChangeTime;
    }

    public void setLatestChangeTime(String LatestChangeTime) {
        this.LatestChangeTime = LatestChangeTime;
    }

    public String getLeaveDate() {
        return this.LeaveDate;
    }

    public void setLeaveDate(String LeaveDate) {
        this.LeaveDate = LeaveDate;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this entity.
     */
    public List<Integer> getOrderActions() {
        return OrderActions;
    }

    public void setOrderActions(List<Integer> OrderActions) {
        this.OrderActions = OrderActions;
    }

    public long getOrderNo() {
        return this.OrderNo;
    }

    public void setOrderNo(long OrderNo) {
        this.OrderNo = OrderNo;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this order.
     */
    public List<OrderVisualFlow> getOrderVisualFlow() {
        return OrderVisualFlow;
    }

    public void setOrderVisualFlow(List<OrderVisualFlow> OrderVisualFlow) {
        this.OrderVisualFlow = OrderVisualFlow;
    }

    public int getPayment() {
        return this.Payment;
    }

    public void setPayment(int Payment) {
        this.Payment = Payment;
    }

    public String getPicUrl() {
        return this.PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public int getRatePlanId() {
        return this.RatePlanId;
    }

    public void setRatePlanId(int RatePlanId) {
        this.RatePlanId = RatePlanId;
    }

    public int getRoomCount() {
        return this.RoomCount;
    }

    public void setRoomCount(int RoomCount) {
        this.RoomCount = RoomCount;
    }

    public String getRoomTypeId() {
        return this.RoomTypeId;
    }

    public void setRoomTypeId(String RoomTypeId) {
        this.RoomTypeId = RoomTypeId;
    }

    public String getRoomTypeName() {
        return this.RoomTypeName;
    }

    public void setRoomTypeName(String RoomTypeName) {
        this.RoomTypeName = RoomTypeName;
    }

    public String getStateCode() {
        return this.StateCode;
    }

    public void setStateCode(String StateCode) {
        this.StateCode = StateCode;
    }

    public String getStateName() {
        return this.StateName;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }

    public double getSumPrice() {
        return this.SumPrice;
    }

    public void setSumPrice(double SumPrice) {
        this.SumPrice = SumPrice;
    }

    public String getTimeEarly() {
        return this.TimeEarly;
    }

    public void setTimeEarly(String TimeEarly) {
        this.TimeEarly = TimeEarly;
    }

    public String getTimeLate() {
        return this.TimeLate;
    }

    public void setTimeLate(String TimeLate) {
        this.TimeLate = TimeLate;
    }

    public String getVouchSet() {
        return this.VouchSet;
    }

    public void setVouchSet(String VouchSet) {
        this.VouchSet = VouchSet;
    }

    public String getRatePlanName() {
        return RatePlanName;
    }

    public void setRatePlanName(String ratePlanName) {
        RatePlanName = ratePlanName;
    }

    /**
     * The getter and setter keep the field's spelling Gutests, so renaming one without the other
     * splits the pair.
     */
    public List<HotelOrderGuest> getGutests() {
        return Gutests;
    }

    public void setGutests(List<HotelOrderGuest> gutests) {
        Gutests = gutests;
    }

    public HotelContactor getContactor() {
        return Contactor;
    }

    public void setContactor(HotelContactor contactor) {
        Contactor = contactor;
    }

    public ThirdPartyPaymentInfo getThirdPartyPaymentInfo() {
        return ThirdPartyPaymentInfo;
    }

    public void setThirdPartyPaymentInfo(ThirdPartyPaymentInfo thirdPartyPaymentInfo) {
        ThirdPartyPaymentInfo = thirdPartyPaymentInfo;
    }

    public int getFeedbackStatus() {
        return FeedbackStatus;
    }

    public void setFeedbackStatus(int FeedbackStatus) {
        this.FeedbackStatus = FeedbackStatus;
    }

    public String getFeedbackStatusDesc() {
        return FeedbackStatusDesc;
    }

    public void setFeedbackStatusDesc(String statusDesc) {
        FeedbackStatusDesc = statusDesc;
    }

    public String getPromisedTime() {
        return PromisedTime;
    }

    public void setPromisedTime(String promisedTime) {
        PromisedTime = promisedTime;
    }

    public NewOrderStatusActionsListEntity getNewOrderStatus() {
        return NewOrderStatus;
    }

    public void setNewOrderStatus(NewOrderStatusActionsListEntity newOrderStatus) {
        NewOrderStatus = newOrderStatus;
    }

    /**
     * Reads the field that setNewFlow and setIsNewFlow both write.
     */
    public boolean getIsNewFlow() {
        return isNewFlow;
    }

    public void setIsNewFlow(boolean isNewFlow) {
        this.isNewFlow = isNewFlow;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;

    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * The fully qualified return type names the same class that the setter takes as its parameter.
     */
    public com.velralio.customer.entity.RefundOrderOperationTraceInfo getRefundOrderOperationTraceInfo() {
        return RefundOrderOperationTraceInfo;
    }

    /**
     * The JSONField name is on the setter only, so it fixes the key
     * "RefundOrderOperationTraceInfo" for reading JSON into this entity; the getter keeps the
     * default naming.
     */
    @JSONField(name = "RefundOrderOperationTraceInfo")
    public void setRefundOrderOperationTraceInfo(RefundOrderOperationTraceInfo refundOrderOperationTraceInfo) {
        RefundOrderOperationTraceInfo = refundOrderOperationTraceInfo;
    }

    public boolean isRefundOpen() {
        return isRefundOpen;
    }

    public void setRefundOpen(boolean isRefundOpen) {
        this.isRefundOpen = isRefundOpen;
    }

    public int getOTAProductSourceType() {
        return oTAProductSourceType;
    }

    public void setOTAProductSourceType(int oTAProductSourceType) {
        this.oTAProductSourceType = oTAProductSourceType;
    }

    public String getOTAProductSourceName() {
        return oTAProductSourceName;
    }

    public void setOTAProductSourceName(String oTAProductSourceName) {
        this.oTAProductSourceName = oTAProductSourceName;
    }

    /**
     * The getter is isHotelTicketOrder while the setter is setIsHotelTicketOrder, so a rename must
     * update both.
     */
    public boolean isHotelTicketOrder() {
        return isHotelTicketOrder;
    }

    public void setIsHotelTicketOrder(boolean isHotelTicketOrder) {
        this.isHotelTicketOrder = isHotelTicketOrder;
    }

    public String getTicketOrderId() {
        return ticketOrderId;
    }

    public void setTicketOrderId(String ticketOrderId) {
        this.ticketOrderId = ticketOrderId;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }

    public OrderAndPayStatus getOrderAndPayStatus() {
        return OrderAndPayStatus;
    }

    public void setOrderAndPayStatus(OrderAndPayStatus orderAndPayStatus) {
        OrderAndPayStatus = orderAndPayStatus;
    }
}
