/*
 * Public-field holder for one reply item: its text and the images shown with it.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerItemEntity implements Serializable{

	/**
	 * 回复
	 */
	public String answer;
	
	/**
	 * 回复对应的图片信息
	 */
	public List<ImgDetailEntity> imgDetailList;
	
	/**
	 * Starts with an empty image list so callers can add to it without a null check.
	 */
	public AnswerItemEntity() {
		imgDetailList = new ArrayList<ImgDetailEntity>();
	}
}
