/*
 * Maps file extensions or file names to icon resources and classifies image files. Most methods
 * accept either a bare extension or a name that contains one and compare without regard to case;
 * they differ in which image types count and in how they treat a missing dot.
 */
package net.telvonix.mdzhaj.util;

import android.text.TextUtils;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.AttachEntity;

public class FileExtUtil {

    public static int getExtIcon(String ext) {
        // This default is returned for a null or empty argument and for any extension not listed
        // below.
        int i_logo = R.drawable.icon_default_ext;
        if (!TextUtils.isEmpty(ext)) {

            String ext_ = ext.toLowerCase();

            // Each test accepts a bare extension ("XLS" after lowercasing) or a file name ending
            // in it ("report.xls"); "pptx" is not caught by the ppt test because ".pptx" does not
            // end with ".ppt".
            if (ext_.equals("xls") || ext_.endsWith(".xls")) {
                i_logo = R.drawable.icon_excel;
            } else if (ext_.equals("jpg") || ext_.endsWith(".jpg")) {
                i_logo = R.drawable.icon_jpg;
            } else if (ext_.equals("pdf") || ext_.endsWith(".pdf")) {
                i_logo = R.drawable.icon_pdf;
            } else if (ext_.equals("png") || ext_.endsWith(".png")) {
                i_logo = R.drawable.icon_png;
            } else if (ext_.equals("ppt") || ext_.endsWith(".ppt")) {
                i_logo = R.drawable.icon_ppt;
            } else if (ext_.equals("pptx") || ext_.endsWith(".pptx")) {
                i_logo = R.drawable.icon_pptx;
            } else if (ext_.equals("rar") || ext_.endsWith(".rar")) {
                i_logo = R.drawable.icon_rar;
            } else if (ext_.equals("vsd") || ext_.endsWith(".vsd")) {
                i_logo = R.drawable.icon_vsd;
            } else if (ext_.equals("doc") || ext_.endsWith(".doc")) {
                i_logo = R.drawable.icon_doc;
            } else if (ext_.equals("docx") || ext_.endsWith(".docx")) {
                i_logo = R.drawable.icon_doc;
            } else if (ext_.equals("zip") || ext_.endsWith(".zip")) {
                i_logo = R.drawable.icon_zip;
            } else if (ext_.equals("avi") || ext_.endsWith(".avi")) {
                i_logo = R.drawable.icon_avi;
            } else if (ext_.equals("bmp") || ext_.endsWith(".bmp")) {
                i_logo = R.drawable.icon_bmp;
            } else if (ext_.equals("gif") || ext_.endsWith(".gif")) {
                i_logo = R.drawable.icon_gif;
            } else if (ext_.equals("mp4") || ext_.endsWith(".mp4")) {
                i_logo = R.drawable.icon_mp4;
            } else if (ext_.equals("mpg") || ext_.endsWith(".mpg")) {
                i_logo = R.drawable.icon_mpg;
            } else if (ext_.equals("txt") || ext_.endsWith(".txt")) {
                i_logo = R.drawable.icon_txt;
            } else if (ext_.equals("wav") || ext_.endsWith(".wav")) {
                i_logo = R.drawable.icon_wav;
            } else if (ext_.equals("wmv") || ext_.endsWith(".wmv")) {
                i_logo = R.drawable.icon_wmv;
            } else if (ext_.equals("mp3") || ext_.endsWith(".mp3")) {
                i_logo = R.drawable.icon_mp3;
            }
        }
        return i_logo;
    }
    /**
     * 是否是图片文件
     */
    public static boolean isCanCompressPhotoFile(String filePath) {
        // With no dot, lastIndexOf gives -1 and the +1 makes it 0, so the whole string is taken;
        // this lets a bare "PNG" pass as well as "IMG.PNG".
        String ext = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
        return ext.equals("jpg") || ext.equals("png") || ext.equals("jpeg") || ext.equals("bmp");
    }
    public static boolean isCanCompressPhotoFile(AttachEntity fileEntry) {
        // Uses the stored extension and falls back to the file name when it is empty; the method
        // above handles both forms.
        return !TextUtils.isEmpty(fileEntry.getFileext()) ? isCanCompressPhotoFile(fileEntry.getFileext()) : isCanCompressPhotoFile(fileEntry.getFilename());
    }

    public static String getExt(String path){
        // Returns the text after the last dot, or the whole path if there is no dot; "a.b.txt"
        // gives "txt".
        return path.substring(path.lastIndexOf('.')+1, path.length());
    }

    public static boolean isPicture(String ext){
        ext = ext.toLowerCase();
        // Accepts forms with or without a leading dot and, unlike isCanCompressPhotoFile, also
        // counts tif as a picture.
        return "jpg".equals(ext)
                || ".jpg".equals(ext)
                || "png".equals(ext)
                || ".png".equals(ext)
                || "jpeg".equals(ext)
                || ".jpeg".equals(ext)
                || "bmp".equals(ext)
                || ".bmp".equals(ext)
                || "tif".equals(ext)
                || ".tif".equals(ext)
                || ".PNG".equals(ext)
                || "PNG".equals(ext);
    }

}
