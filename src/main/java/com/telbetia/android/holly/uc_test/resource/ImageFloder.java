/*
 * Holds one folder of images: its path, a name derived from that path, the first image's path, the
 * file list and a count that callers set separately from the list.
 */
package com.telbetia.android.holly.uc_test.resource;

import java.util.List;

public class ImageFloder {
	/**
	 * 图片的文件夹中的路径
	 */
	private String dir;
	/**
	 * 第一张图片的路径
	 */
	private String firstImagePath;
	/**
	 * 文件夹的名称
	 */
	private String name;
	
	private List<FileBean> imageFiles;
	/**
	 * 图片的数量
	 */
	private int count;
	
	public void setDir(String dir) {
		this.dir = dir;
		int lastIndexOf = this.dir.lastIndexOf("/");
		// The name keeps the slash: for "/sdcard/DCIM", lastIndexOf gives 7 and the name is
		// "/DCIM"; a path without "/" gives -1, and substring then throws.
		this.name = this.dir.substring(lastIndexOf);
	}
	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}
	public void setImageFiles(List<FileBean> imagePaths) {
		this.imageFiles = imagePaths;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getDir() {
		return dir;
	}
	public String getFirstImagePath() {
		return firstImagePath;
	}
	public String getName() {
		return name;
	}
	public List<FileBean> getImageFiles() {
		return imageFiles;
	}
	public int getCount() {
		return count;
	}
	
	
}
