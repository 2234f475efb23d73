/*
 * Empty marker interface with no methods.
 */
package com.priberel.libsungrow;

public interface BaseMode {

}
