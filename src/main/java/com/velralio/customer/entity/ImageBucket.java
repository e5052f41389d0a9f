/*
 * Groups ImageItem entries under a bucket name, with count kept separately from imageList.
 */
package com.velralio.customer.entity;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
