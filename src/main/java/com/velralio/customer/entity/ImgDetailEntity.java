/*
 * Pairs a small and a large image URL with an int position.
 */
package com.velralio.customer.entity;

public class ImgDetailEntity {
	public String minImgUrl;
	public String maxImgUrl;
	public int imgLocation;
}
