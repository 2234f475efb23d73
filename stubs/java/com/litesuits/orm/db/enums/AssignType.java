// Stand-in for the LiteOrm library (com.litesuits.orm), written from the app's calls.
package com.litesuits.orm.db.enums;

/** Who gives a key its value: the app, or the database counting up. */
public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}
