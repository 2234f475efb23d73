/*
 * Holds a list of SaveEnergy entries behind one getter and setter. The list is stored and returned
 * by reference and is null until set.
 */
package com.priberel.managerlib.bean;

import java.util.List;

public class SaveEnergyVo {

	private List<SaveEnergy> powerList;

	public List<SaveEnergy> getPowerList() {
		return powerList;
	}

	public void setPowerList(List<SaveEnergy> powerList) {
		this.powerList = powerList;
	}
	
}
