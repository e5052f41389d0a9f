/*
 * Maps each order-detail source to a code string, which toString returns.
 */
package com.velralio.customer.entity;

public enum OnlineSourceCode {
	HOTEL_ORDER_DETAIL("1001"),
	GLOBALOTEL_ORDER_DETAIL("1002"),
	FLIGHT_ORDER_DETAIL("1003"),
	IFLIGHT_ORDER_DETAIL("1004");


	private String nCode;


    private OnlineSourceCode(String _nCode)
    {
    	nCode = _nCode;
    }
    
    public String toString()
    {
        return String.valueOf(nCode);
    }

	public String getnCode() {
		return nCode;
	}

	/**
	 * Enum constants are single shared instances, so a change here is seen everywhere that
	 * constant is used.
	 */
	public void setnCode(String nCode) {
		this.nCode = nCode;
	}
}
