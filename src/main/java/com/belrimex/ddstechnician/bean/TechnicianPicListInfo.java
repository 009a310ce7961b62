/*
 * Holds one picture entry of a technician's gallery as an id and a URL, both Strings that read
 * null until set; PersonalInfo keeps a list of these.
 */
package com.belrimex.ddstechnician.bean;

/** 
 * @Description:技师作品集
 */
public class TechnicianPicListInfo {

	public String technician_pic_id;
	public String technician_pic_url;

	public String getTechnician_pic_id() {
		return technician_pic_id;
	}

	public void setTechnician_pic_id(String technician_pic_id) {
		this.technician_pic_id = technician_pic_id;
	}

	public String getTechnician_pic_url() {
		return technician_pic_url;
	}

	public void setTechnician_pic_url(String technician_pic_url) {
		this.technician_pic_url = technician_pic_url;
	}

}
