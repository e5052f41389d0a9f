/*
 * Holds one inbox message with its link and card number, and classifies it as public or not.
 * isPublicMessage reads urlstr and elongCardNo, which start as null and 0, so a fresh item counts
 * as public. equals matches items on title, content and date.
 */
package com.velralio.customer.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class MessageBoxItem implements Serializable, Comparable<MessageBoxItem> {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String mdate;
	private String content;
	private String urlstr;
	private boolean isUpgrade;
	private String activeId;
	private long elongCardNo = 0;

	private boolean isNewMessage = true;


	public boolean isNewMessage() {
		return isNewMessage;
	}

	public void setNewMessage(boolean isNewMessage) {
		this.isNewMessage = isNewMessage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getmDate() {
		return mdate;
	}

	public void setmDate(String mdate) {
		this.mdate = mdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String geturlstr() {
		return urlstr;
	}

	public void seturlstr(String urlstr) {
		this.urlstr = urlstr;
	}

	public String getActiveId() {
		return activeId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	/**
	 * Boxes the primitive field, while setIsUpgrade unboxes its argument, so passing null throws
	 * NullPointerException.
	 */
	public Boolean getIsUpgrade() {
		return isUpgrade;
	}

	public void setIsUpgrade(Boolean isUpgrade) {
		this.isUpgrade = isUpgrade;
	}

	public long getElongCardNo() {
		return elongCardNo;
	}

	public void setElongCardNo(long elongCardNo) {
		this.elongCardNo = elongCardNo;
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections and hashing still compare by
	 * identity. The argument and its title, content and mdate must be non-null, because each is
	 * dereferenced.
	 */
	public boolean equals(MessageBoxItem item) {
		if (item.title.equals(title) && item.content.equals(content)
				&& item.mdate.equals(mdate)) {
			return true;
		}
		return false;
	}

	/**
	 * Messages without a link or card number, or whose link scheme is one of
	 * the known navigation types, count as public.
	 */
	public boolean isPublicMessage() {
		if ((TextUtils.isEmpty(urlstr)) || elongCardNo == 0) {
			return true;
		}
		String strType = "";
		// The scheme is the text before the first colon, or the whole link when it has no colon.
		// For example, "gotohotel:123" gives "gotohotel" and returns true, while "https:abc" gives
		// "https", which matches no entry and returns false.
		if (urlstr.indexOf(":") < 0) {
			strType = urlstr;
		} else {
			strType = urlstr.substring(0, urlstr.indexOf(":"));
		}
		if (strType.equals("gotourl") || strType.equals("http")
				|| strType.equals("gotoflight") || strType.equals("gotorailway")
				|| strType.equals("gotogroupondetail")
				|| strType.equals("gotogroupon")
				|| strType.equals("gotohoteldetail")
				|| strType.equals("gotohotel") || strType.equals("gotocustom")
				|| strType.equals("gotolmhotel")
				|| strType.equals("gotopoigroupon")
				|| strType.equals("gotopoihotel")
				|| strType.equals("gotohotelcomment")) {
			return true;
		}

		return false;
	}

	@Override
	public int compareTo(MessageBoxItem another) {
		return 0;
	}
}
