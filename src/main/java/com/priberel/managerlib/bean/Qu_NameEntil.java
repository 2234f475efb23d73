/*
 * Holds a single qu_id string behind one getter and setter; it starts as null.
 */
package com.priberel.managerlib.bean;

public class Qu_NameEntil {

	private String qu_id;

	public String getQu_id() {
		return qu_id;
	}

	public void setQu_id(String qu_id) {
		this.qu_id = qu_id;
	}
	
}
