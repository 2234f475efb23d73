/*
 * Reads a stream line by line into one string in a chosen charset, UTF-8 by default; most often
 * the stream is a raw resource opened by id.
 */
package com.elmelin.util.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 原始资源读取
 * <p>
 * 此工具把资源文件转换成文本内容读取进来
 */

public class RawStreamUtil {

    /**
     * openRawResource throws Resources.NotFoundException for an unknown id before read is reached.
     */
    public static String get(Context context, int rawId) {
        InputStream stream = context.getResources().openRawResource(rawId);
        return read(stream);
    }


    public static String get(Context context, int rawId, String charsetName) {
        InputStream stream = context.getResources().openRawResource(rawId);
        return read(stream, charsetName);
    }

    public static String read(InputStream stream) {
        return read(stream, "utf-8");
    }

    /**
     * Each line gets '\n' appended, so "a\r\nb" becomes "a\nb\n" even without a final newline in
     * the source. A null stream, an unsupported charset or a read failure gives "".
     */
    public static String read(InputStream stream, String charsetName) {
        String resultStr = "";
        if (stream != null) {
            try {
                // 防止文件里的中文乱码
                BufferedReader br = new BufferedReader(new InputStreamReader(stream, charsetName));
                StringBuilder resultSb = new StringBuilder();
                do {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    resultSb.append(line + "\n");
                } while (true);
                stream.close();
                resultStr = resultSb.toString();
            } catch (IOException e) {
                // 读取失败时返回空字符串
            }
        }
        return resultStr;
    }
}
