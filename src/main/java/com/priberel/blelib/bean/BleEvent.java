/*
 * Enumerates three event kinds: edit finished, edited state and size change.
 */
package com.priberel.blelib.bean;

public enum  BleEvent {
    EDIT_FINISH,
    IS_EDITED,
    CHANGE_SIZE,
}
