/*
 * Returns true only when MVTTools gives the string "1" for these fixed arguments.
 */
package com.velralio.customer.utils;

import com.velralio.utils.MVTTools;

public class MvtUtils {
	
	public static boolean mvtTCService(){
		String var = MVTTools.getMvtExpVarValue("410", "401", "0");
		return "1".equals(var);
	}
	
}
