/*
 * The server APIs the customer-service screens call. Each constant is the husky handed to
 * requestHttp and read back from the request in onTaskPost, where the screens switch on it. A
 * constant keeps only its path, built from a CustomerConstants segment and the API name; the
 * base address is added when the URL is read, so a changed CustomerConstants.SERVER_URL applies
 * to every later request. The server tells the APIs apart by the last path segment, so the three
 * getHotelOrdersByClientStatus constants share one path and differ only in how the reply is
 * handled.
 */
package com.velralio.customer;

import com.velralio.framework.netmid.api.IHusky;

public enum CustomerAPI implements IHusky {

	// customer-service home
	getRecentChat(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "getRecentChat"),
	getRecentOrderAndFAQList(CustomerConstants.SERVER_URL_MTOOLS + "getRecentOrderAndFAQList"),
	getConsumerServiceChatEntriesAndFAQ(CustomerConstants.SERVER_URL_MTOOLS + "getConsumerServiceChatEntriesAndFAQ"),

	// online chat
	getRecentOrderList(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "getRecentOrderList"),
	UserRankInfo(CustomerConstants.SERVER_URL_USER + "UserRankInfo"),
	servChatLogin(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "servChatLogin"),
	getOrderDetailForCallCenter(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "getOrderDetailForCallCenter"),
	syncService(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "syncService"),
	asyncService(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "asyncService"),
	receiveMsg(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "receiveMsg"),
	serviceApplyEnqueue(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "serviceApplyEnqueue"),
	checkServiceApply(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "checkServiceApply"),
	closeServChat(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "closeServChat"),
	saveServiceScore(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "saveServiceScore"),
	getHistoryMessages(CustomerConstants.SERVER_URL_APPCHAT_MTOOLS + "getHistoryMessages"),

	// complaints
	getComplaintDict(CustomerConstants.SERVER_URL_NEWMYELONG + "getComplaintDict"),
	addComplaint(CustomerConstants.SERVER_URL_NEWMYELONG + "addComplaint"),
	getComplaintDetail(CustomerConstants.SERVER_URL_NEWMYELONG + "getComplaintDetail"),
	updateComplaint(CustomerConstants.SERVER_URL_NEWMYELONG + "updateComplaint"),
	getComplaintStatus(CustomerConstants.SERVER_URL_NEWMYELONG + "getComplaintStatus"),
	getHotelOrderList(CustomerConstants.SERVER_URL_NEWMYELONG + "getHotelOrderList"),

	// arrived with no room: first load, pull-down refresh and load more are one API
	getHotelOrdersByClientStatus(CustomerConstants.SERVER_URL_NEWHOTEL + "getHotelOrdersByClientStatus"),
	getHotelOrdersByClientStatusFefreshData(CustomerConstants.SERVER_URL_NEWHOTEL + "getHotelOrdersByClientStatus"),
	getHotelOrdersByClientStatusLoadMore(CustomerConstants.SERVER_URL_NEWHOTEL + "getHotelOrdersByClientStatus"),

	// phone service and call-back booking
	getServerStat(CustomerConstants.SERVER_URL_GETCALLDATA + "getServerStat"),
	customerInbound(CustomerConstants.SERVER_URL_GETCALLDATA + "customerInbound"),
	queryCallbackStat(CustomerConstants.SERVER_URL_GETCALLDATA + "queryCallbackStat"),
	requestCallback(CustomerConstants.SERVER_URL_GETCALLDATA + "requestCallback"),
	rescheduleCallback(CustomerConstants.SERVER_URL_GETCALLDATA + "rescheduleCallback"),
	cancelCallback(CustomerConstants.SERVER_URL_GETCALLDATA + "cancelCallback"),
	getCustCallAppoOrder(CustomerConstants.SERVER_URL_GETCALLDATA + "getCustCallAppoOrder");

	/**
	 * The path below the base address, without a leading slash.
	 */
	private final String path;

	CustomerAPI(String path) {
		this.path = path;
	}

	@Override
	public String getUrl() {
		// SERVER_URL is read here, not in the constructor, because it may be changed at run time.
		return CustomerConstants.SERVER_URL + path;
	}
}
