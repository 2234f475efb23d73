/*
 * Helpers for app storage: size calculation and formatting, byte-level reads and writes on
 * external storage and in the app's private file directory, suffix filtering of directory
 * listings, and parsing of private record files into RecordBean lists. Every method is static and
 * shares no state. External-storage methods check the mount state first and return null, false or
 * nothing when it is not mounted. Listings from readFilesFromSD are meant to feed
 * filterFileBySuffix, which sorts newest first. readFile touches the modification time, so a file
 * just read sorts to the front of later filter results. writeAppLog and creatDir broadcast a media
 * scan through scanFile so the file appears to the system.
 */
package com.elmelin.log.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.elmelin.log.download.bean.RecordBean;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.wifixmlparam.utils.DateUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件工具类：读写SD卡及私有目录文件、筛选文件、解析日志记录文件
 */
public class FileUtil {
	
	private Pattern p;
	
	/**
	 * 去除回车换行
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str) {
		// A null input gives an empty string rather than null.
		String dest = "";
		if (str != null) {
			// The pattern removes every whitespace character, including spaces and tabs, not only
			// line breaks.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	
	/**
	 * 取得文件夹大小
	 */
	public static long getDirSize(File dir) {
		// Null, missing or non-directory arguments count as zero bytes.
		if (dir == null) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return 0;
		}
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				dirSize += file.length();
			} else if (file.isDirectory()) {
				// A subdirectory adds its own entry length and then, through recursion, the sizes
				// of everything inside it.
				dirSize += file.length();
				dirSize += getDirSize(file); // 递归调用继续统计
			}
		}
		return dirSize;
	}
	
	/**
	 * 格式化文件大小
	 * 
	 * @param length
	 * @return
	 */
	public static String formatFileSize(long length) {
		// The pattern always prints one decimal digit and drops a leading zero, so zero bytes
		// becomes ".0B".
		DecimalFormat formater = new DecimalFormat("#.0");
		String result = null;
		if (length < 1024) {
			result = formater.format((double) length) + "B";
		} else if (length >= 1024 && length < 1024 * 1024) {
			// Worked example: 1536 bytes falls in this branch, and 1536 / 1024 = 1.5 gives
			// "1.5KB".
			double kByteSize = length / (double) 1024;
			result = formater.format(kByteSize) + "KB";
		} else if (length >= 1024 * 1024 && length < 1024 * 1024 * 1024) {
			double mByteSize = length / (1024 * (double) 1024);
			result = formater.format(mByteSize) + "MB";
		} else {
			// Lengths of 1024^3 bytes and above all land here, labelled "G".
			double gByteSize = length / (1024 * 1024 * (double) 1024);
			result = formater.format(gByteSize) + "G";
		}
		return result;
	}
	
	/**
	 * 保存文件，写数据到文件中 MODE_PRIVATE --> 默认文件大小，此文件可重写
	 * MODE_APPEND：可添加文件内容 MODE_WORLD_READABLE：此文件可读 MODE_WORLD_WRITEABLE:此文件可写
	 * 
	 * @param fileName
	 *            文件名 content 内容
	 */
	public static void saveFile(Context context, String fileName,
								byte[] content) {
		try {
			// MODE_APPEND adds content to the end of any existing private file of that name
			// instead of replacing it.
			FileOutputStream fos = context.openFileOutput(
					fileName, Context.MODE_APPEND);
			fos.write(content);
			fos.close();// 关闭文件输出流
		} catch (IOException e) {
			// Write failures are dropped silently, so callers get no sign that nothing was saved.
			return;
		}
	}
	
	/**
	 * 根据指定的文件名得到私有文件的大小，不存在时为0
	 */
	public static long getPrivateFileSizeByName(Context context, String fileName) {
		// The path is resolved in the app's private file directory, the same place saveFile writes
		// to.
		File fileStreamPath = context.getFileStreamPath(fileName);
		if (fileStreamPath.exists()) {
			return fileStreamPath.length();
		} else {
			return 0;
		}
	}
	
	/**
	 * 复制文件
	 */
	public static boolean copy(
			String filePath, String desPath, String fileName) {
		File file = new File(filePath, fileName);
		// A missing source returns false before any destination directory is created.
		if (!file.exists()) {
			return false;
		}
		File dest = new File(desPath);
		if (!dest.exists()) {
			// mkdirs creates every missing parent, so desPath may be several levels deep.
			dest.mkdirs();
		}
		File desfile = new File(desPath, fileName);
		try(FileInputStream fis = new FileInputStream(file);
			FileOutputStream fos = new FileOutputStream(desfile)) {
			byte[] buf = new byte[1444];
			int count = 0;
			while ((count = fis.read(buf)) != -1) {
				fos.write(buf, 0, count);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	 /**
     * 在SD卡上创建文件以及文件夹
     *
     * @param bytes      二进制流
     * @param folderName 文件夹名字
     * @param fileName   文件名字
     */
    public static boolean writeFileToSD(byte[] bytes, String folderName, String fileName) {
    	
    	// 判断SD卡是否存在
    	boolean sdCardExist = Environment.getExternalStorageState().equals(
    			Environment.MEDIA_MOUNTED);   
    	// 检查是否有存储器
    	if (!sdCardExist) {
    		// Nothing is created when external storage is not mounted.
    		return false;
    	} else {
        	// 得到当前外部存储设备的目录 
			// /SDCARD 
			File folderFile = new File(Environment.getExternalStorageDirectory(), folderName); 
			if (!folderFile.exists()) {
            	// mkdir creates only the last level, so folderName must sit directly under the
            	// storage root.
            	folderFile.mkdir();
            }
            // 创建的文件
            File file = new File(folderFile, fileName);
            if (file.exists()) {
            	// An existing file is deleted first, so the result holds only the new bytes; a
            	// failed delete stops the write.
            	if (!file.delete()) {
                	return false;
                }
            }
            if (!file.exists()) {
                try {
                    if (!file.createNewFile()) {
                    	return false;
                    }
                } catch (IOException e) {
                	// A creation exception is only logged; the method still goes on, and opening
                	// the output stream below may create the file anyway.
                	LogUtil.e("FileUtil", "create file is failed");
                }
            }
            // 输出流
            try(FileOutputStream os = new FileOutputStream(file)) {
            	os.write(bytes);
                // True is returned only after the whole array has been written, and the stream is
                // closed by try-with-resources.
                return true;
            } catch (Exception e) {
            	return false;
            }
        }
    }
    
    /**
     * 将数据写入指定文件，已存在时先删除
     * @param bytes   二进制流
     * @param folderFile  目标文件
     * @return 是否写入成功
     */
    public static boolean writeFileToSD(byte[] bytes, File folderFile) {
       
        // The target is deleted before the free-space check below, so a false result for lack of
        // space leaves no file at all.
        if (folderFile.exists()) {
            if (!folderFile.delete()) {
                return false;
            }
        }
        // Free space is compared with the full byte count; if the parent holds fewer free bytes
        // than the data needs, nothing is written.
        if (folderFile.getParentFile().getFreeSpace() < bytes.length) {
            return false;
        }
        // 输出流
        try(FileOutputStream os = new FileOutputStream(folderFile);
            ByteArrayInputStream is = new ByteArrayInputStream(bytes)) {
            // The bytes are copied through a 1024-byte buffer; the result is the same as writing
            // the array in one call.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     *
     * 从SD卡读取文件
     *
     * @param folderName 要读取文件所在的文件夹名字
     * @param fileName   要读取的文件名字
     * @return 文件内容，失败时为null
     */
    public static byte[] readFileFromSD(String folderName, String fileName) {
        // 判断SD卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 检测是否有存储设备
        if (!sdCardExist) {
            // Null stands for every failure here: storage not mounted, folder or file missing, or
            // a read error.
            return null;
        } else {
        	// 获取外置存储卡的目录
			File rootFile = Environment.getExternalStorageDirectory();
			/**
			 * 本地路径
			 */
			File mInstallApk = new File(rootFile, folderName);
			// 要读取的文件
			File apkFile = new File(mInstallApk, fileName);
			if (!mInstallApk.exists()) {
            	return null;
            }
			if (!apkFile.exists()) {
                return null;
            }
			//文件流
			try(ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				FileInputStream inSteam = new FileInputStream(apkFile)) {
				//将流作为二进制流返回(无需编码)
				//创建一个Buffer字符串
				byte[] buffer = new byte[1024];
				//每次读取的字符串长度,如果为-1,代表全部读取完毕
				int len = 0;
				//使用输入流从buffer里把数据读取出来
				while ((len = inSteam.read(buffer)) != -1) {
					//用输出流往buffer里写入数据,中间参数代表从哪个位置开始读,len代表读取的长度
					outStream.write(buffer, 0, len);
				}
            	// The whole file is loaded into memory, so very large files cost a matching amount
            	// of heap.
            	return outStream.toByteArray();
			} catch (Exception e) {
            	return null;
			}
        }
    }
    
    /**
     * Reads any given file fully into memory, but still requires external storage to be mounted,
     * even for files outside it.
     */
    public static byte[] readFile( File file) {
        // 判断SD卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 检测是否有存储设备
        if (!sdCardExist) {
            // Null covers storage not mounted, a missing file and any read error.
            return null;
        } else {
            // 要读取的文件是否存在
            if(!file.exists())
            	return null;
            // 重置最近修改时间
            file.setLastModified(System.currentTimeMillis());
          //文件流
			try(ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				FileInputStream inSteam = new FileInputStream(file);) {
				//将流作为二进制流返回(无需编码)
				//创建一个Buffer字符串
				byte[] buffer = new byte[1024];
				//每次读取的字符串长度,如果为-1,代表全部读取完毕
				int len = 0;
				//使用输入流从buffer里把数据读取出来
				while ((len = inSteam.read(buffer)) != -1) {
					//用输出流往buffer里写入数据,中间参数代表从哪个位置开始读,len代表读取的长度
					outStream.write(buffer, 0, len);
				}
            	// Because the modification time was reset just before, this file now sorts first
            	// in CompratorByLastModified order.
            	return outStream.toByteArray();
			} catch (Exception e) {
				return null;
			}
        }
    }
    
    /**
     * Lists the direct entries of a folder under the external storage root, both files and
     * subdirectories.
     */
    public static File[] readFilesFromSD( String folderName) {
        // 判断SD卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 检测是否有存储设备
        if (!sdCardExist) {
            return null;
        } else {
        	try {
        		// 获取外置存储卡的目录
				File rootFile = Environment.getExternalStorageDirectory();
				/**
				 * 本地路径
				 */
				File mInstallApk = new File(rootFile, folderName);
				if (!mInstallApk.exists()) {
					return null;
				}
				if (!mInstallApk.isDirectory()) {
					// Null is returned both when the path is missing and when it is a plain file,
					// so callers cannot tell the two apart.
					return null;
				}
				return mInstallApk.listFiles();
			} catch (Exception e) {
				return null;
			} finally {
        		// The finally block logs on every call, including early returns and successes.
        		LogUtil.e("FileUtil", "readFilesFromSD is finally");
			}
        }
    }
    
    /**
     * Keeps non-directory files whose extension matches any given suffix, ignoring case, and
     * returns them newest first.
     */
    public static File[] filterFileBySuffix(File[] files, String... suffixes) {
    	if (files == null) {
    		return null;
    	}
    	if (suffixes == null) {
    		return null;
    	}
    	int index = 0;
    	String fileSuffix;
    	ArrayList<File> list = new ArrayList<>();
    	for (File file : files) {
    		if (!file.isDirectory()) {
    			String filename = file.getName();
    			for (String suffix : suffixes) {
    				// Empty or null entries in suffixes are skipped rather than matching files
    				// without an extension.
    				if (TextUtils.isEmpty(suffix)) {
    					continue;
    				}
    				// With no dot, lastIndexOf gives -1, so the whole name is compared; "README"
    				// matches suffix "readme".
    				fileSuffix = filename.substring(filename.lastIndexOf(".") + 1);
    				if (!suffix.toUpperCase().equals(fileSuffix.toUpperCase())) {
    					continue;
    				}
    				// A file is added once per matching suffix, so passing the same suffix twice
    				// lists the file twice.
    				list.add(file);
	    		}
			}
		}
		// No match gives null, not an empty array, so callers must check for null.
		if (list.size() > 0) {
			File[] filess = new File[list.size()];
			while (index < list.size()) {
				filess[index] = list.get(index);
				index++;
			}
			Arrays.sort(filess, new CompratorByLastModified());
			return filess;
		}
    	return null;
    }
    
    /**
     * Single-suffix form: an empty suffix returns null at once, and the same case-insensitive
     * extension rule applies.
     */
    public static File[] filterFileBySuffix(File[] files, String suffix) {
    	if (files == null) {
    		return null;
    	}
    	if (TextUtils.isEmpty(suffix)) {
    		return null;
    	}
    	int index = 0;
    	String fileSuffix;
    	ArrayList<File> list = new ArrayList<>();
    	for (File file : files) {
    		if (!file.isDirectory()) {
    			String filename = file.getName();
    			// Worked example: "data.LOG" yields "LOG", which equals "log".toUpperCase(), so
    			// the file is kept.
    			fileSuffix = filename.substring(filename.lastIndexOf(".") + 1);
    			if (suffix.toUpperCase().equals(fileSuffix.toUpperCase())) {
					list.add(file);
				}
    		}
		}
		if (list.size() > 0) {
			File[] filess = new File[list.size()];
			while (index < list.size()) {
				filess[index] = list.get(index);
				index++;
			}
			Arrays.sort(filess, new CompratorByLastModified());
			return filess;
		}
    	return null;
    }
    
    /**
     * Orders files by modification time, newest first, so a larger lastModified sorts earlier.
     */
    static class CompratorByLastModified implements Comparator<File>,Serializable{

		private static final long serialVersionUID = -1167590378870650903L;
		@Override
		public int compare(File o1, File o2) {
			// Only the sign of the long difference is used; it is mapped to -1, 0 or 1 instead of
			// being narrowed to int.
			long diff = o1.lastModified() - o2.lastModified();
			if(diff>0)
				return -1;
			else if(diff==0)
				return 0;
			else
				return 1;
		}
		
	}
    
    /**
     * Parses a binary record file from private storage: a 4-byte record count, a 2-byte record
     * length, an optional new-format header, then fixed-length records, each a len-byte timestamp
     * followed by size-byte values.
     */
    public static List<RecordBean> splitHexDataByComma(Context context, String fileName, String format, int len, int size) {
    	if (fileName == null) {
    		return null;
    	}
    	if (context == null) {
    		return null;
    	}
    	if (format == null) {
    		return null;
    	}
    	File file = new File(context.getFilesDir(), fileName);
    	// A missing file gives null, while a file that is too short or truncated gives an empty
    	// list.
    	if (!file.exists()) {
    	    return null;
        }
        LogUtil.e("splitHexDataByComma","file.length = " + file.length());
    	try{
            List<RecordBean> list = new ArrayList<>();
            // openFileInput opens the same private directory that the existence check used,
            // through getFilesDir.
            FileInputStream fis = context.openFileInput(fileName);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int count;
			while((count = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}
        	byte[] bytes = bos.toByteArray();
			fis.close();
			bos.close();
			// Files shorter than the 6-byte header skip parsing and return an empty list.
			if (bytes != null && bytes.length >= 6) {
			    byte[] bytesTemp1 = new byte[4];
			    byte[] bytesTemp2 = new byte[2];
			    byte[] bytesTemp3 = new byte[1];
			    byte[] bytesTemp4 = new byte[1];
			    byte[] bytesTemp5 = new byte[1];
			    System.arraycopy(bytes, 0, bytesTemp1, 0, 4);
			    System.arraycopy(bytes, 4, bytesTemp2, 0, 2);
			    if (bytes.length > 6) {
			        // When the file is exactly 6 bytes long, this byte stays 0, so the file is
			        // read as the old format.
			        System.arraycopy(bytes, 6, bytesTemp3, 0, 1);//新日志格式标志，0xFF为新格式
			    }
			    int totalItem = HexUtil.bytesToInt(bytesTemp1);
			    int formatItem = HexUtil.bytesToInt(bytesTemp2);
			    int i;
			    // Only a flag byte equal to 0xFF selects the new layout with start-time and
			    // interval bytes at offsets 7 and 8.
			    boolean isNewLog = (0xFF == HexUtil.bytesToInt(bytesTemp3));
			    int startTime = 5;
			    int timeSpace = 12;
			    if (isNewLog) {
			        if (bytes.length < 9) {
			            return list;
			        }
			        System.arraycopy(bytes, 7, bytesTemp4, 0, 1);//启动时间时刻
			        System.arraycopy(bytes, 8, bytesTemp5, 0, 1);//时间间隔
			        startTime = HexUtil.bytesToInt(bytesTemp4);
			        timeSpace = HexUtil.bytesToInt(bytesTemp5);
			        // Records start at offset 9 in the new layout and at offset 6 in the old one.
			        i = 9;
			        LogUtil.e("splitHexDataByComma","isNewLog = " + isNewLog + "; startTime = " + startTime + "; timeSpace = " + timeSpace);
                } else {
			        i = 6;
                }
				LogUtil.e("splitHexDataByComma","totalNum = " + totalItem + "; singleLength = " + formatItem + "; bytes.length = " + bytes.length);
				// The whole payload must be present before anything is parsed. Worked example: 2
				// records of 10 bytes in the old layout need 2*10+6 = 26 bytes; a 25-byte file
				// returns an empty list.
				if (totalItem * formatItem + i > bytes.length) {
			        return list;
                }
				RecordBean temp;
			    for (int j = 0; j < totalItem; j++) {
					byte[] value = new byte[formatItem];
					// Record j starts at j*formatItem + i.
					System.arraycopy(bytes, j * formatItem + i, value, 0, formatItem);
					temp = new RecordBean();
                    if (isNewLog) {
                        temp.setStartTime(startTime);
                        temp.setTimeSpace(timeSpace);
                        // The point count is the record length minus the timestamp and two more
                        // bytes; with formatItem 20 and len 6 that gives 12.
                        temp.setTotalPoint(formatItem - len - 2);
                    }
					temp.setFormat(format);
					byte[] b1 = new byte[len];
					System.arraycopy(value, 0, b1, 0, len);
					// The first len bytes of each record are turned into a time by DateUtil using
					// the caller's format.
					temp.setTime(DateUtil.getTimeByBytesAndFormat(b1, format));
					List<String> values = new ArrayList<>();
					List<String> types = new ArrayList<>();
					// Integer division drops trailing bytes: with formatItem 9, len 6 and size 2,
					// (9-6)/2 = 1 value is read.
					for (int k = 0; k < (formatItem - len) / size; k++) {
						b1 = new byte[size];
                        if (formatItem == 9) {
                            byte[] b2 = new byte[1];
                            // For 9-byte records, the byte right after each value is read as its
                            // type; in the example above the value spans bytes 6 to 7 and the type
                            // is byte 8.
                            System.arraycopy(value, k * size + len + size, b2, 0, b2.length);
                            types.add(HexUtil.bytesToInt(b2) + "");
                        }
						System.arraycopy(value, k * size + len, b1, 0, size);
						values.add(HexUtil.bytesToLong(b1) + "");
					}
					temp.setDatas(values);
					temp.setTypes(types);
					list.add(temp);
				}
			}
			return list;
        } catch (IOException e) {
            // Read errors return null, but the input stream opened above is not closed on this
            // path.
            return null;
        } finally {
    	    LogUtil.e("FileUtil", "splitHexDataByComma is finally");
        }
    }
    
    /**
     * Parses a private UTF-8 text file, one record per line, as comma-separated fields: a time,
     * then a value, then a type.
     */
    public static List<RecordBean> splitByComma(Context context, String fileName, String format) {
    	if (fileName == null) {
    		return null;
    	}
    	if (context == null) {
    		return null;
    	}
    	if (format == null) {
    		return null;
    	}
    	File file = new File(context.getFilesDir(), fileName);
    	if (!file.exists()) {
    	    return null;
        }
        try{
            List<RecordBean> list = new ArrayList<>();
            FileInputStream fis = context.openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(isr);
            String str;
            lines:
            while((str = br.readLine()) != null){
                RecordBean temp;
                String[] arrays = str.split(",");
                if (arrays == null) {
                    // split always returns at least one element, so empty lines go on to the time
                    // parse below and are dropped there.
                    continue;
                }
                if (!(arrays.length > 0)) {
                    continue;
                }
                temp = new RecordBean();
                List<String> values = new ArrayList<>();
                List<String> types = new ArrayList<>();
                // A new formatter is built for each line, so no parsing state carries over between
                // lines.
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                Calendar calendar = Calendar.getInstance();
                for (int i = 0; i < arrays.length; i++) {
                    if (i == 0) {
                        try {
                            // "20" is prepended before parsing, so the first field holds a
                            // two-digit year and format must expect a four-digit one.
                            calendar.setTime(sdf.parse("20" + arrays[i].trim()));
                            temp.setFormat(format);
                            temp.setTime(calendar);
                        } catch (Exception e) {
                            // 时间无法解析时跳过整行
                            continue lines;
                        }
                    } else {
                        if (i == 1) {
                            // Only the second and third fields are kept; any fields after them are
                            // ignored.
                            values.add(arrays[i].trim());
                        } else if (i == 2) {
                            types.add(arrays[i].trim());
                        }
                    }
                }
                temp.setDatas(values);
                temp.setTypes(types);
                // Lines that reach this point always have a time; values and types can be empty
                // when the line had only one field.
                list.add(temp);
            }
            br.close();
            isr.close();
            fis.close();
            return list;
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            // Besides IOException, any runtime error while reading makes the whole result null,
            // not a partial list.
            return null;
        } finally {
            LogUtil.e("FileUtil", "splitByComma is finally");
        }
    }
    
    /**
     * Appends one timestamped line to AppLog.txt in the iscFiles folder on external storage, then
     * asks the media scanner to index it.
     */
    public static void writeAppLog(Context context, String str) {
        // 判断SD卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 检测是否有存储设备
        if (!sdCardExist) {
            return;
        } else {
	        // 得到当前外部存储设备的目录 
			// /SDCARD 
			File folderFile = new File(Environment.getExternalStorageDirectory(), "iscFiles");
            // 日志文件
            File file = new File(folderFile, "AppLog.txt");
            if (!folderFile.exists()) {
				folderFile.mkdir();
            }
            if (!file.exists()) {
                try {
                    if (!file.createNewFile()) {
                        return;
                    }
                } catch (IOException e) {
                	// A creation exception is only logged; the FileWriter below can still create
                	// the file.
                	LogUtil.e("FileUtil", "create file is failed");
                }
            }
            FileWriter fileWriter;
            try {
                // The true flag opens the file in append mode, so earlier log lines are kept.
                fileWriter = new FileWriter(file,true);
            } catch (Exception e) {
                return;
            }
            try{
                // The timestamp ends with colon-separated milliseconds, separated from the message
                // by one space.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String strTime = formatter.format(curDate);
                fileWriter.write(strTime + " ");
                fileWriter.write(str);
                fileWriter.write(System.lineSeparator());
                fileWriter.close();
                // 使其在SD卡中可见
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
            } catch (Exception e) {
                try {
                    fileWriter.close();
                } catch (IOException e1) {
                    // 关闭失败时忽略
                }
                // A failed write skips the scan broadcast; any close error is ignored.
                return;
            }
        }
    }
    
    /**
     * Sends a media scan broadcast for a single file so it becomes visible through the system
     * media store.
     */
    public static void scanFile(Context context, File file) {
    	// 使其在SD卡中可见
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
    
    /**
     * Makes sure the iscFiles folder exists under external storage and scans a .tmp marker file
     * inside it.
     */
    public static void creatDir(Context context) {
    	// 判断SD卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 检测是否有存储设备
        if (!sdCardExist) {
            return;
        } else {
        	// 得到当前外部存储设备的目录 
			// /SDCARD 
			File folderFile = new File(Environment.getExternalStorageDirectory(), "iscFiles");
            // 创建的文件 .tmp      
            File file = new File(folderFile, ".tmp");
            if (!folderFile.exists()) {
            	// If the folder cannot be created, the method returns before any scan.
            	if (!folderFile.mkdir()) {
                	return;
                }
            	// The .tmp file is created only when the folder was just made; an existing folder
            	// is scanned without creating it.
            	if (!file.exists()) {
                	try {
                    	if (!file.createNewFile()) {
                        	return;
                    	}
                	} catch (Exception e) {
                		// 创建失败时仍继续扫描
                	}
            	}
            }
            // The scan is sent even when .tmp creation threw, and even when the folder already
            // existed.
            scanFile(context, file);
            return;
        }
    }
}
