/*
 * Holds one flight leg of a recent flight order, with airline, airport and city names in Cn and En
 * variants. Dates and times are plain strings, and nothing here checks their format.
 */
package com.velralio.customer.entity;

public class RecentFlightJourneyInfo extends RecentBaseOrderInfo {
    private static final long serialVersionUID = 1L;
    public String tripType;
	public String flightNo;
	public String departDate;
	public String departTime;
	public String arriveTime;
	public String airlineNameEn;
	public String airlineNameCn;
	public String airlineShortName;
	public String departAirportNameCn;
	public String arriveAirportNameCn;
	public String departAirportNameEn;
	public String arriveAirportNameEn;
	public String craftType;
	public String departCityNameCn;
	public String arriveCityNameCn;
	public String departCityNameEn;
	public String arriveCityNameEn;
}
