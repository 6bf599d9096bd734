/*
 * Formats file sizes as readable strings and modification times as local date-time text, and
 * clears old entries from the app's log directory.
 */
package net.telvonix.mdzhaj.util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.telvonix.mdzhaj.base.Constant;

public class FileUtil {
	public static String getSize(long length) {
		String strLength = "";
		DecimalFormat df =  new DecimalFormat("0.00");
		// Picks the largest unit the length reaches and prints two decimals: 1536 gives "1.50 KB",
		// 1023 gives "1023 B". The int products stay below Integer.MAX_VALUE.
		if (1024 * 1024 * 1024 <= length) {
			strLength = df.format(length / (1024 * 1024 * 1024.0f)) + " GB";
		} else if (1024 * 1024 <= length) {
			strLength = df.format(length / (1024 * 1024.0f)) + " MB";
		} else if (1024 <= length) {
			strLength = df.format(length / 1024.0f) + " KB";
		} else {
			strLength = length + " B";
		}
		return strLength;
	}
	public static String getSize(int length) {
		return FileUtil.getSize((long)length);
	}
	public static String getSize(String length) {
		// Long.parseLong throws NumberFormatException on empty or non-numeric text.
		return FileUtil.getSize(Long.parseLong(length));
	}
	public static String getSize(File file) {
		return FileUtil.getSize(file.length());
	}
	@SuppressWarnings("resource")
	public static String getModifyTime(File file) {
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(file.lastModified());
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(calendar.getTime());
	}

	public static void del() {
		String path= Constant.ROOT_DIR+"/log";
		File file=new File(path);
		File[] files=file.listFiles();
		// 日志目录不存在时无需删除
		if (files == null) {
			return;
		}
		for(File s:files){
			String fileName=s.getName();
			String dateCompare= DateFormatUtil.getNowDateHString();
			// Every entry whose name differs from the current DateFormatUtil.getNowDateHString
			// value is deleted, so only an entry named exactly that survives.
			if( fileName.compareTo(dateCompare)!=0){
				s.delete();
			}
		}
	}


	}
