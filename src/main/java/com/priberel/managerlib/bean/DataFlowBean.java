/*
 * Groups five string fields about one user's data traffic, set and read only through plain
 * accessors with no checks or conversion.
 */
package com.priberel.managerlib.bean;

public class DataFlowBean {
	private String user_id;
	private String consumer_hotline;//客服电话
	private String expired_size;//已过期流量
	/**
	 * Like the other sizes, this is kept as text, so any arithmetic on it needs parsing first; it
	 * stays null until its setter is called.
	 */
	private String china_telecom_size;
	private String expiring_soon_size;//即将过期流量
	public String getChina_telecom_size() {
		return china_telecom_size;
	}
	public String getConsumer_hotline() {
		return consumer_hotline;
	}
	public String getExpired_size() {
		return expired_size;
	}
	public String getExpiring_soon_size() {
		return expiring_soon_size;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setChina_telecom_size(String china_telecom_size) {
		this.china_telecom_size = china_telecom_size;
	}
	public void setConsumer_hotline(String consumer_hotline) {
		this.consumer_hotline = consumer_hotline;
	}
	public void setExpired_size(String expired_size) {
		this.expired_size = expired_size;
	}
	public void setExpiring_soon_size(String expiring_soon_size) {
		this.expiring_soon_size = expiring_soon_size;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
