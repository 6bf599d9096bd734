/*
 * Saves one Serializable object to a named file in the app's internal files directory using Java
 * object serialization, and reads it back. Saving replaces any earlier file of that name. Reading
 * returns null when the context is null, the file is missing or unreadable, or the stored class
 * cannot be resolved. StateUtil reads the plant list this way from "version_powerplanttype", so
 * whatever saves it must use that same name.
 */
package net.telvonix.mdzhaj.ui.power.index.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 电子地图-序列化或反序列化
 */

public class PersistentUtil {

    /**
     * A null context returns without writing anything. Errors during create or write are only
     * logged, so the caller gets no signal that the save failed.
     */
    public static void saveObject(Context context, Serializable obj, String FILE_NAME) {
        if (context == null) {
            return;
        }
        File file = context.getFilesDir();
        File saveFile = new File(file, FILE_NAME);  //指向一个实际路径中的文件
        // The old file is deleted and recreated empty, so no bytes from an earlier, longer object
        // remain.
        if (saveFile.exists()) {
            saveFile.delete();
        }
        try {
            saveFile.createNewFile();
            saveFile.setWritable(true);//设置File为可写
            saveFile.setReadable(true);//设置File为可读
        } catch (IOException e) {
            e.printStackTrace();
        }
        ObjectOutputStream oos = null;
        try {
            // The object graph is written in one writeObject call. Every nested type it reaches
            // must also be Serializable.
            oos = new ObjectOutputStream(new FileOutputStream(saveFile.getAbsoluteFile()));
            oos.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callers must null-check the result and cast it to the type they expect.
     */
    public static Serializable getSavedObject(Context context, String FILE_NAME) {
        if (context == null) {
            return null;
        }
        File file = context.getFilesDir();
        File saveFile = new File(file, FILE_NAME);  //指向一个实际路径中的文件
        ObjectInputStream ois = null;
        Serializable obj = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(saveFile.getAbsoluteFile()));
            // Only the Serializable cast happens here. For example, StateUtil casts the result to
            // PlantTypeResp, so a different stored type would fail at that cast instead.
            obj = (Serializable) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

}
