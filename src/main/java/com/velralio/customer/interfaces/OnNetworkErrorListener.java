package com.velralio.customer.interfaces;

public interface OnNetworkErrorListener {
	
	/**
	 * 网络异常监听
	 * 
	 * @param object
	 *            参数
	 */
	void onNetWorkError(Object... object);
}
