/*
 * The pictures picked in the album screens, kept in static lists until the screen that asked for
 * them uploads them. drr holds the picks of the plain flow (one picture), cdrr those of the
 * complaint flow, with isAlreadyUpload index-aligned to cdrr; fileIdList collects the file ids the
 * server returns for the complaint uploads.
 */
package com.velralio.customer.utils;

import java.util.ArrayList;
import java.util.List;

public class Bimp {

	public static List<String> drr = new ArrayList<String>();

	public static List<String> cdrr = new ArrayList<String>();

	/**
	 * One flag per path in cdrr: true once that picture has been uploaded.
	 */
	public static List<Boolean> isAlreadyUpload = new ArrayList<Boolean>();

	/**
	 * Cleared when the picture list confirms a selection; nothing in this plug-in sets it.
	 */
	public static boolean act_bool = false;

	public static List<String> fileIdList = new ArrayList<String>();
}
