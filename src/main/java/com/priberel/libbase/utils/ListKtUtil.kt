/*
 * Concatenates two arrays into a new array, callable statically from Java.
 */
package com.priberel.libbase.utils

class ListKtUtil {
    companion object{
        @JvmStatic
        fun <T> add(array1: Array<T>, array2: Array<T>): Array<T> {
            return array1 + array2;
        }
    }
}
