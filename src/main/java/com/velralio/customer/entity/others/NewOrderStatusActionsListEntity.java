/*
 * Holds a tip string, which starts empty, and a list of order-status actions that stays null until
 * setActions is called.
 */
package com.velralio.customer.entity.others;

import java.util.List;

public class NewOrderStatusActionsListEntity {

	private String Tip = "";

	private List<NewOrderStatusActionEntity> Actions;

	public List<NewOrderStatusActionEntity> getActions() {
		return Actions;
	}

	public void setActions(List<NewOrderStatusActionEntity> actions) {
		Actions = actions;
	}

	public String getTip() {
		return Tip;
	}

	public void setTip(String tip) {
		Tip = tip;
	}

}
