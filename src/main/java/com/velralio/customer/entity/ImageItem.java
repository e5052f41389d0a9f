/*
 * Describes one image by id, thumbnail path and full path, with a selection flag that starts
 * false.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
