/*
 * Deletes directory entries named as "yyyy-MM-dd" dates that lie more than day days before today.
 * It uses DateFormatUtil's shared pattern and getBetweenDay. Entries whose names fail to parse are
 * skipped after a printed stack trace.
 */
package com.elvishew.xlog.util;

import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

public class NormalUtil {

    public static void del(String saveDir, long day) {
        File file = new File(saveDir);
        // A missing directory ends the call quietly. So does listFiles returning null or an empty
        // array.
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();

        if (files == null || files.length <= 0) {
            return;
        }
        for (File f : files) {
            Date fileDate = null;
            try {
                fileDate = DateFormatUtil.format.parse(f.getName());
                Log.e("fileDate", DateFormatUtil.format.format(fileDate));
                // Today is reparsed from its date string so it sits at midnight, like the file
                // date. For example, file "2015-03-01" on 2015-03-06 gives 5 and is deleted only
                // when day is below 5.
                Date currentDate = DateFormatUtil.format.parse(DateFormatUtil.getNowDateHString());
                Log.e("currentDate", "" + DateFormatUtil.getBetweenDay(fileDate, currentDate));
                if (DateFormatUtil.getBetweenDay(fileDate, currentDate) > day) {
                    f.delete();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
