/*
 * Single-method callback receiving an untyped object and the position of the clicked item.
 */
package com.obsato.plug.ui.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
