/*
 * An empty bean with no fields or methods, so instances carry no data.
 */
package com.priberel.managerlib.bean;

public class PowerStationOutEntity {
}
