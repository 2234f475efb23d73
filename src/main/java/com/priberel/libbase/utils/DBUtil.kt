/*
 * Copies a database file bundled in the app assets into the app's database directory, but only
 * when no file exists there yet, so an existing database is never overwritten.
 */
package com.priberel.libbase.utils

import android.content.Context
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

fun copyDataBase(context: Context, dbname: String){
    var ismyFile: InputStream? = null
    var osmyFile: FileOutputStream? = null
    // Opened before the existence check and outside the try, so a missing asset throws IOException
    // to the caller.
    ismyFile = context.assets.open(dbname)

    val dbPath = context.getDatabasePath(dbname)
    if (ismyFile != null && !dbPath.exists()) {//如果目标文件不存在，则执行复制操作

        try {
            dbPath.parentFile.mkdirs()
            osmyFile = FileOutputStream(dbPath)

            var buffer = ByteArray(1024)
            var size = ismyFile.read(buffer)
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while (size > 0) {
                osmyFile.write(buffer, 0, size)
                size = ismyFile.read(buffer)
            }

        } catch (e: IOException) {
            // a failed copy removes the partial file; the streams are closed below
            dbPath.delete()
        }finally {
            osmyFile?.flush()
            osmyFile?.close()
            ismyFile.close()
        }



    }
}
