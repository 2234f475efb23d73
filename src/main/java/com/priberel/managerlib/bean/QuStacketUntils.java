/*
 * Wraps one page of rows together with a row count, where each row holds organisation fields and
 * two value-with-unit figures. The row class and its figure class are non-static inner classes. A
 * row therefore needs an enclosing QuStacketUntils instance to be created, as in untils.new
 * QuStacketList(), and a UnitEntil needs an enclosing row. The rows and the count are stored
 * independently.
 */
package com.priberel.managerlib.bean;

import java.util.LinkedList;

public class QuStacketUntils {

	/**
	 * Declared as LinkedList rather than List, so the setter accepts only a LinkedList.
	 */
	private LinkedList<QuStacketList> pageList;
	/**
	 * Kept as text and never set from pageList.size(); the two can differ, for example when the
	 * count covers more rows than this page holds.
	 */
	private String rowCount;

	public LinkedList<QuStacketList> getPageList() {
		return pageList;
	}

	public String getRowCount() {
		return rowCount;
	}

	public void setPageList(LinkedList<QuStacketList> pageList) {
		this.pageList = pageList;
	}

	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}

	/**
	 * One row of the page. Because it is non-static it keeps a hidden reference to the
	 * QuStacketUntils that created it.
	 */
	public class QuStacketList {
		private String corporation;
		private String is_leaf;
		private String org_id;
		private String org_name;
		private String plan_month;
		private String station_count;
		private String station_count_unit;
		/**
		 * These two figures are nested objects rather than flat value and unit strings like
		 * station_count and station_count_unit.
		 */
		private UnitEntil today_energy;
		private UnitEntil total_energy;

		public String getCorporation() {
			return corporation;
		}

		public String getIs_leaf() {
			return is_leaf;
		}

		public String getOrg_id() {
			return org_id;
		}

		public String getOrg_name() {
			return org_name;
		}

		public String getPlan_month() {
			return plan_month;
		}

		public String getStation_count() {
			return station_count;
		}

		public UnitEntil getToday_energy() {
			return today_energy;
		}

		public UnitEntil getTotal_energy() {
			return total_energy;
		}

		public void setCorporation(String corporation) {
			this.corporation = corporation;
		}

		public void setIs_leaf(String is_leaf) {
			this.is_leaf = is_leaf;
		}

		public void setOrg_id(String org_id) {
			this.org_id = org_id;
		}

		public void setOrg_name(String org_name) {
			this.org_name = org_name;
		}

		public void setPlan_month(String plan_month) {
			this.plan_month = plan_month;
		}

		public void setStation_count(String station_count) {
			this.station_count = station_count;
		}

		public void setToday_energy(UnitEntil today_energy) {
			this.today_energy = today_energy;
		}

		public void setTotal_energy(UnitEntil total_energy) {
			this.total_energy = total_energy;
		}

		/**
		 * Pairs a value with its unit, both as text. Being inner to QuStacketList, it is created
		 * as row.new UnitEntil().
		 */
		public class UnitEntil {

			private String unit;
			private String value;

			public String getUnit() {
				return unit;
			}

			public String getValue() {
				return value;
			}

			public void setUnit(String unit) {
				this.unit = unit;
			}

			public void setValue(String value) {
				this.value = value;
			}

		}

	}
	
}
