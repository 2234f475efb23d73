/*
 * Plain mutable holder for three strings, primarySn, pwd and sn; each getter returns the last
 * value its setter stored, or null if none was set.
 */
package com.priberel.operationlib.bean.sn;

public class ScanSnBean {
	private String primarySn;
	private String pwd;
	private String sn;

	public String getPrimarySn() {
		return this.primarySn;
	}

	public String getPwd() {
		return this.pwd;
	}

	public String getSn() {
		return this.sn;
	}

	public void setPrimarySn(String primarySn) {
		this.primarySn = primarySn;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}
}
