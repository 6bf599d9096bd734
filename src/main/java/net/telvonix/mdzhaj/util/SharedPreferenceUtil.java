/*
 * Wraps one named, private SharedPreferences file for typed reads and writes, and stores
 * Serializable objects as URL-encoded strings. Each instance makes one editor in the constructor
 * and reuses it, committing synchronously after every write. Two static methods work apart from
 * any instance: they keep the logged-in account's module order as JSON in the module_custom file,
 * keyed by org number and user id.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.ModuleItem;

public class SharedPreferenceUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
    public static final String NAME_MODULE_CUSTOM = "module_custom";
	
	public SharedPreferenceUtil(Context context,String name){
		sp=context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// Every write on this instance goes through this one editor and commits at once, so
		// nothing stays pending between calls.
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
		// A missing key gives an empty string, whose deserialization fails inside StringToObject;
		// that failure is caught, so keys never saved return null.
		String str = sp.getString(key, "");
		return StringToObject(str);
	}
	
	// 取得全部的键值对
	public Map<String, ?> getAll() {
		return sp.getAll();
	}
	//删除节点
	public void removeObject(String key) {
		editor.remove(key);
		editor.commit();
	}
	//清空数据
	public void clear() {
		editor.clear();
		editor.commit();
	}
	
	
	public String ObjectToString(Object obj){
		String str = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		try {
			ObjectOutputStream os = new ObjectOutputStream(bos);
			os.writeObject(obj);
			// ISO-8859-1 maps each byte value 0 to 255 to exactly one char, so the serialized
			// bytes survive the trip into a String, and StringToObject reverses it with the same
			// charset. URL encoding then turns control and high characters into plain ASCII
			// escapes.
			str = bos.toString("ISO-8859-1");
			str = URLEncoder.encode(str, "UTF-8");
			os.close();
			bos.close();
		} catch (IOException e) {
			// If obj is not Serializable the write throws and null is returned. saveObject then
			// stores null, which SharedPreferences treats as removing the key.
			e.printStackTrace();
		}
		return str;
	}
	public Object StringToObject(String str){
		Object obj = null;
		try {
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


    private static String getUserKey() {
        // Needs a logged-in user. For example, org number A01 and user id 42 give the key A01-42,
        // so each account in each org keeps its own order.
        return App.ctx.getLoginUser().getOrgNo() + "-" + App.ctx.getLoginUser().getUserId();
    }

    /**
     * 读取当前账户模块自定义排序，没有则返回null
     */
    public static List<ModuleItem> getModuleCustomOrder() {
        SharedPreferences sharedPreferences = App.ctx.getSharedPreferences(NAME_MODULE_CUSTOM, Context.MODE_PRIVATE);
        String data = sharedPreferences.getString(getUserKey(), null);
        // A missing key and an empty stored string both return null rather than an empty list.
        return !TextUtils.isEmpty(data) ? JSON.parseArray(data, ModuleItem.class) : null;
    }

    /**
     * 保存当前账户模块自定义排序
     */
    public static void setModuleCustomOrder(List<ModuleItem> beanList) {
        SharedPreferences sharedPreferences = App.ctx.getSharedPreferences(NAME_MODULE_CUSTOM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getUserKey(), JSON.toJSONString(beanList));
        // apply writes to disk asynchronously, unlike the commit used by the instance setters; a
        // read made right after still sees the new value in memory.
        editor.apply();
    }
}
