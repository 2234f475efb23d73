/*
 * Holds one row of an int, a name, a count and four double figures, with getters, setters and a
 * toString that prints all seven fields. It declares the raw Comparable, so compareTo takes
 * Object.
 */
package com.priberel.managerlib.bean;

public class StackEntil implements Comparable{

	/**
	 * A plain int with no range check, so it keeps whatever the caller sets and defaults to 0.
	 */
	private int image;
	private String name;
	private int count;
	/**
	 * These four doubles start at 0.0 and are stored exactly as set. Nothing ties them to one
	 * another or to count.
	 */
	private double danggonglv;
	private double rifa;
	private double dengxiao;
	private double zongfa;
	
	public int getCount() {
		return count;
	}
	public double getDanggonglv() {
		return danggonglv;
	}
	public double getDengxiao() {
		return dengxiao;
	}
	public int getImage() {
		return image;
	}
	public String getName() {
		return name;
	}
	public double getRifa() {
		return rifa;
	}
	public double getZongfa() {
		return zongfa;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setDanggonglv(double danggonglv) {
		this.danggonglv = danggonglv;
	}
	public void setDengxiao(double dengxiao) {
		this.dengxiao = dengxiao;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRifa(double rifa) {
		this.rifa = rifa;
	}
	public void setZongfa(double zongfa) {
		this.zongfa = zongfa;
	}
	/**
	 * Builds a one-line summary of every field in declaration order. A null name prints as the
	 * text "null".
	 */
	@Override
	public String toString() {
		return "StackEntil [image=" + image + ", name=" + name + ", count="
				+ count + ", danggonglv=" + danggonglv + ", rifa=" + rifa
				+ ", dengxiao=" + dengxiao + ", zongfa=" + zongfa + "]";
	}
	/**
	 * Returns 0 for any argument, so every pair compares as equal. A stable sort such as
	 * Collections.sort therefore leaves the list in its input order.
	 */
	@Override
	public int compareTo(Object another) {
		return 0;
	}

}
