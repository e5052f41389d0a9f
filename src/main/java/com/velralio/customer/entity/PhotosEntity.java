/*
 * Holds one photo's description, title and image URL.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

public class PhotosEntity implements Serializable {
	public String desc;
	public String title;
	public String imgUrl;
}
