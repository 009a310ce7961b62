package com.belrimex.ddstechnician.bean;

/**
 * 图片上传的返回
 */
public class ImgUploadInfo {

	public String url;    // 图片相对路径

	public String getUrl() {
		return url;
	}
}
