/*
 * Wraps one named, private SharedPreferences file with typed getters and setters, and stores
 * Serializable objects as URL-encoded strings. It works like the instance methods of
 * SharedPreferenceUtil but has no module-order helpers. One editor made in the constructor serves
 * every write, and each write commits synchronously.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class SharepreferenceUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	public SharepreferenceUtil(Context context,String name){
		sp=context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor=sp.edit();
	}
	public void setInt(String key,int val){
		editor.putInt(key, val);
		editor.commit();
	}
	public void setString(String key,String val){
		editor.putString(key, val);
		editor.commit();
	}
	public void setBoolean(String key,boolean val){
		editor.putBoolean(key, val);
		editor.commit();
	}
	public String getString(String key,String defaultValue){
		return sp.getString(key, defaultValue);
	}
	public int getInt(String key,int defaultValue){
		return sp.getInt(key, defaultValue);
	}
	
	public boolean getBoolean(String key){
		return sp.getBoolean(key, false);
	}
	
	//存储对象
	public void saveObject(String key, Object obj){
		setString(key, ObjectToString(obj));
	}
	//获取（读取对象）
	public Object getObject(String key){
		String str = sp.getString(key, "");
		// For a key never saved, the empty string fails to deserialize and null comes back.
		return StringToObject(str);
	}
	
	// 取得全部的键值对
	public Map<String, ?> getAll() {
		return sp.getAll();
	}
	
	//清空数据
	public void clear() {
		editor.clear();
		editor.commit();
	}
	//删除节点
	public void removeObject(String key) {
		editor.remove(key);
		editor.commit();
	}
	
	public String ObjectToString(Object obj){
		String str = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		try {
			ObjectOutputStream os = new ObjectOutputStream(bos);
			os.writeObject(obj);
			// ISO-8859-1 maps each byte to exactly one char and back, so decoding with the same
			// charset in StringToObject restores the exact serialized bytes.
			str = bos.toString("ISO-8859-1");
			str = URLEncoder.encode(str, "UTF-8");
			os.close();
			bos.close();		
		} catch (IOException e) {
			
			// On failure, such as an obj that is not Serializable, null is returned, and
			// saveObject then stores null.
			e.printStackTrace();
		}
		return str;
	}
	public Object StringToObject(String str){
		Object obj = null;
		try {
			// URL decoding must come before the bytes are rebuilt, reversing the order of the
			// steps in ObjectToString.
			str = URLDecoder.decode(str, "UTF-8");
			ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));  
			ObjectInputStream in = new ObjectInputStream(bis);
			obj = in.readObject();
			in.close();
			bis.close();
		} catch (Exception e ) {
			e.printStackTrace();
		}
		return obj;
	}
}
