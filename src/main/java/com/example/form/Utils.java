/*
 * Static helpers for context unwrapping, list joining, reflective field access, generic
 * instantiation, a hex-digest pattern check, toasts and two coloured-span builders. KVWidget uses
 * the first setColorSpan to place its required marker. The reflection errors caught here are
 * printed, and the getters then return null.
 */
package com.example.form;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Checks the context itself, then one ContextWrapper's base context; deeper wrapping or any
     * other context yields null.
     */
    public static FragmentActivity getFragmentActivity(Context baseContext){
        return (baseContext instanceof FragmentActivity) ? (FragmentActivity) baseContext :
                (baseContext instanceof ContextWrapper && (((ContextWrapper) (baseContext)).getBaseContext() instanceof FragmentActivity)) ? (FragmentActivity) ((ContextWrapper) baseContext).getBaseContext() : null;
    }

    /**
     * Appends each element and the separator, then cuts the trailing separator. For example, [a,
     * b] with "," builds "a,b," and returns "a,b". An empty list or empty separator returns the
     * text as built.
     */
    public static <T> String getListStr(List<T> list, String split) {
        String str = "";
        for (T t : list) {
            str = str + t + split;
        }
        if (list.size() > 0 && split.length() > 0) {
            str = str.substring(0, str.length() - split.length());
        }
        return str;
    }

    /**
     * 实体类赋值
     *
     * @param <T>      范型 赋值字段
     */
    public static <T> void setObjectFileValue(Object object, String fieldStr, T value) {
        Class c;
        Field field;
        try {
            c = object.getClass();
            // getField finds only public fields, including inherited ones. A missing field or a
            // mismatched value is printed, and nothing is set.
            field = c.getField(fieldStr);
            field.setAccessible(true);
            field.set(object, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据传过来的key名称获取到value
     */
    public static <T> T getObjectFileValue(Object object, String fieldStr) {
        Class c;
        Field field;
        T result = null;
        try {
            c = object.getClass();
            field = c.getField(fieldStr);
            field.setAccessible(true);
            // The cast is unchecked, so a wrong T fails where the caller uses the result; any
            // caught failure leaves null.
            result = (T) field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isMD5Handled(String str) {
        // Requires exactly 32 hex digits, all lowercase or all uppercase; mixed case fails because
        // Pattern.matches needs the whole string to match one alternative.
        String pw = "([a-f\\d]{32}|[A-F\\d]{32})";
        return Pattern.matches(pw, str);
    }

    /**
     * @param source         被实例化范型的对象
     * @param genericIndex   第几个范型
     * @param constructArgs  范型类的构造函数类型
     * @param constructValue 范型类的初始化构造函数的值
     */
    public static <T> T instantiationGeneric(Object source, int genericIndex, Class<?> constructArgs, Object... constructValue) {
        T t = null;
        // The class of source must directly extend a parameterized type with a concrete class at
        // genericIndex. Otherwise the casts throw, since they sit outside the try.
        Type genericSuperclass = source.getClass().getGenericSuperclass();

        Type superClass = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[genericIndex];
        Class<T> clazz = (Class) superClass;
        try {
            // Looks up a public constructor with exactly one parameter of type constructArgs, so
            // the call succeeds only when constructValue holds one matching argument.
            Constructor<T> constructor = clazz.getConstructor(constructArgs);
            t = constructor.newInstance(constructValue);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException
                | NoSuchMethodException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> T instantiationGeneric(Object source, int genericIndex) {
        T t = null;

        Type superClass = ((ParameterizedType) source.getClass().getGenericSuperclass()).getActualTypeArguments()[genericIndex];
        Class<T> clazz = (Class) superClass;
        try {
            // Needs an accessible no-argument constructor; otherwise the error is printed and null
            // returned.
            t = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return t;
    }


    /**
     * Inserts insertStr before the last character of content and colours the span from two before
     * the end up to one before it red. For example, "Name:" with "*" gives "Name*:", length 6,
     * colouring index 4, the star. Null or empty content returns an empty builder.
     */
    public static SpannableStringBuilder setColorSpan(String content, String insertStr) {
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(content)) {
            builder = new SpannableStringBuilder("");
        } else {
            builder = new SpannableStringBuilder();
            int lastIndex = content.length() - 1;
            String startStr = content.substring(0, lastIndex);
            String endStr = content.substring(lastIndex, content.length());
            builder.append(startStr);
            builder.append(insertStr);
            builder.append(endStr);
            builder.setSpan(new ForegroundColorSpan(Color.RED), builder.length() - 2, builder.length() - 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Colours content from its start up to, but not including, the first occurrence of startStr.
     * For example, "Total: 5" with ":" colours "Total". Content without startStr comes back
     * uncoloured.
     */
    public static SpannableString setColorSpan(String content, String startStr, int textColor) {
        SpannableString builder;
        if (TextUtils.isEmpty(content)) {
            builder = new SpannableString("");
        } else {
            int index = content.indexOf(startStr);
            if (index < 0) {
                builder = new SpannableString(content);
            } else {
                builder = new SpannableString(content);

                builder.setSpan(new ForegroundColorSpan(textColor), 0, index,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return builder;
    }
}
