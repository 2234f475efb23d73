package com.elmelin.libbase.utils;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.elmelin.libbase.bean.RecordBean;
import com.elmelin.util.common.HexUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Files of the Bluetooth modules: the device's log files that YModem saves in the app's private
 * files directory, their copies in the app's storage folder ({@code iscFiles/...}) that the user
 * lists and shares, and the readers of the energy record logs (text lines
 * {@code yy-MM-dd,value,type}, or the binary layout: record count (4), record length (2), then
 * records of a time field followed by values).
 */
public class FileUtil {

    /** The app's storage folder that saved logs and reports go to. */
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath();
    }

    public static String getStorageDir(Context context) {
        return getRootPath(context);
    }

    public static String getStoragePath(Context context) {
        return getRootPath(context);
    }

    public static String getSavePath(Context context) {
        return getRootPath(context);
    }

    public static String getExternalDir(Context context) {
        return getRootPath(context);
    }

    /** Writes bytes to {@code <storage>/<dirName>/<fileName>}. */
    public static boolean saveFile(Context context, byte[] bytes, String dirName, String fileName) {
        File dir = new File(getRootPath(context), dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies {@code fromDir/fileName} to {@code toDir/fileName}, making the folder. */
    public static boolean copyFile(String fromDir, String toDir, String fileName) {
        File from = new File(fromDir, fileName);
        File dir = new File(toDir);
        if (!from.exists() || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies as {@link #copyFile} does, then deletes the original. */
    public static boolean moveFile(String fromDir, String toDir, String fileName) {
        return copyFile(fromDir, toDir, fileName) && new File(fromDir, fileName).delete();
    }

    /** The files of {@code <storage>/<dirName>}, none when the folder is missing. */
    public static File[] listFiles(Context context, String dirName) {
        File[] files = new File(getRootPath(context), dirName).listFiles();
        return files == null ? new File[0] : files;
    }

    /** The files whose name ends in {@code .extension}. */
    public static File[] filterByExtension(File[] files, String extension) {
        List<File> result = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith("." + extension.toLowerCase())) {
                    result.add(file);
                }
            }
        }
        return result.toArray(new File[0]);
    }

    /** Offers the file to the apps that can send it. */
    public static void shareFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, file.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Reads a text record log from the private files directory, one record a line: the time
     * (without the century, read with {@code format}), a value, a type. Lines whose time does not
     * parse are skipped. Null when the file is missing or unreadable.
     */
    public static List<RecordBean> readRecords(Context context, String fileName, String format) {
        if (context == null || fileName == null || format == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        List<RecordBean> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(new SimpleDateFormat(format).parse("20" + fields[0].trim()));
                } catch (Exception e) {
                    continue;
                }
                RecordBean record = new RecordBean();
                record.setFormat(format);
                record.setTime(calendar);
                List<String> datas = new ArrayList<>();
                List<String> types = new ArrayList<>();
                if (fields.length > 1) {
                    datas.add(fields[1].trim());
                }
                if (fields.length > 2) {
                    types.add(fields[2].trim());
                }
                record.setDatas(datas);
                record.setTypes(types);
                list.add(record);
            }
            return list;
        } catch (IOException e) {
            return null;
        }
    }

    public static List<RecordBean> parseRecords(Context context, String fileName, String format) {
        return readRecords(context, fileName, format);
    }

    /**
     * Reads a binary record log: record count (4 bytes), record length (2); when byte 6 is 0xFF
     * bytes 7 and 8 give the curve's start hour and interval and records start at byte 9, else at
     * byte 6. Each record is a time field of {@code timeLen} bytes (one byte a field, year from
     * 2000, read with {@code format}) and values of {@code valueLen} bytes. Null when the file is
     * missing or unreadable; an empty list when it is shorter than its header says.
     */
    public static List<RecordBean> readRecordsByRange(Context context, String fileName, String format, int timeLen, int valueLen) {
        if (context == null || fileName == null || format == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
                off += n;
            }
        } catch (IOException e) {
            return null;
        }
        List<RecordBean> list = new ArrayList<>();
        if (bytes.length < 6) {
            return list;
        }
        int count = (int) HexUtil.bytesToLong(new byte[]{bytes[0], bytes[1], bytes[2], bytes[3]});
        int recordLen = HexUtil.bytesToInt(new byte[]{bytes[4], bytes[5]});
        boolean newLog = bytes.length > 6 && (bytes[6] & 0xFF) == 0xFF;
        int start = newLog ? 9 : 6;
        if (recordLen <= 0 || (long) count * recordLen + start > bytes.length) {
            return list;
        }
        for (int j = 0; j < count; j++) {
            int at = start + j * recordLen;
            RecordBean record = new RecordBean();
            if (newLog) {
                record.setStartTime(bytes[7] & 0xFF);
                record.setTimeSpace(bytes[8] & 0xFF);
                record.setTotalPoint(recordLen - timeLen - 2);
            }
            record.setFormat(format);
            byte[] time = new byte[timeLen];
            System.arraycopy(bytes, at, time, 0, timeLen);
            record.setTime(DateUtil.getTimeByBytesAndFormat(time, format));
            List<String> datas = new ArrayList<>();
            for (int k = 0; k < (recordLen - timeLen) / valueLen; k++) {
                byte[] value = new byte[valueLen];
                System.arraycopy(bytes, at + timeLen + k * valueLen, value, 0, valueLen);
                datas.add(String.valueOf(HexUtil.bytesToLong(value)));
            }
            record.setDatas(datas);
            record.setTypes(new ArrayList<>());
            list.add(record);
        }
        return list;
    }

    public static List<RecordBean> parseRecordsFromFile(Context context, String fileName, String format, int timeLen, int valueLen) {
        return readRecordsByRange(context, fileName, format, timeLen, valueLen);
    }

    /**
     * The binary reader for a log asked for by its time and data codes (the codes name which log
     * the device sent; the file's header gives its layout).
     */
    public static List<RecordBean> readHexRecords(Context context, String fileName, String format, int timeLen, int valueLen, long timeCode, long dataCode) {
        return readRecordsByRange(context, fileName, format, timeLen, valueLen);
    }
}
