package com.priberel.operationlib.bean;

import com.priberel.libbase.bean.Entity;

/**
 * Answer of logout.
 */
public class Logout extends Entity {
}
