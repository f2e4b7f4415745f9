/*
 * Reads and writes values in app-private SharedPreferences: booleans, Strings and ints in the
 * fixed file "config", and any Serializable object in a caller-named file by Java-serializing it
 * and storing the bytes as a Base64 string. Writes go through commit(), which saves synchronously.
 * putPreferences and getPreferences must use the same file name and key, and the reader must
 * expect the class that was written.
 */
package com.syvenor.laborshare.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public class SharedPreferenceUtils {
	
	//保存boolean值
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		// Every typed getter and putter opens the same "config" file, so keys share one namespace;
		// reading a key with another type's getter throws ClassCastException.
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		// Blocks until written; commit's boolean result is ignored.
		editor.commit();
	}
	
	//保存String类型
	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}
	
	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}


	//保存int类型
	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}
	
	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

    /**
     * value and everything it references must be Serializable; otherwise writeObject throws an
     * IOException, which is printed, and nothing is saved.
     */
    public static <T> void putPreferences(Context context, String prefereceFileName, String key, T value) {
        SharedPreferences preferences = context.getSharedPreferences(prefereceFileName, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();

        //判断是否为空
        if (null == value) {
            edit.putString(key, null);
            edit.commit();
            return;
        }
        try {
            //创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //创建对象输出流,用来存储对象
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象存入字节流
            oos.writeObject(value);
            //将字节流对象转换成字符串，可以存入sp文件
            String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            // Base64.DEFAULT output may contain line breaks; decoding with DEFAULT accepts them.
            edit.putString(key, objectStr);
            edit.commit();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the key is missing or empty, or when reading or deserializing throws one
     * of the caught exceptions, which are printed. The cast is unchecked, so a class mismatch
     * shows up as ClassCastException at the caller's assignment.
     */
    public static <T> T getPreferences(Context context, String prefereceFileName, String key) {
        SharedPreferences preference = context.getSharedPreferences(prefereceFileName, Context.MODE_PRIVATE);

        T t = null;
        try {
            String mStringPreference = preference.getString(key, "");
            if (TextUtils.isEmpty(mStringPreference)) {
                return null;
            }
            //将字符串转换成字节数组
            byte[] byteArray = Base64.decode(mStringPreference, Base64.DEFAULT);
            //再将字节数组转换成字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
            //创建对象输入流，里面存储的是字节输入流
            ObjectInputStream ois = new ObjectInputStream(bais);
            //读取对象
            Object object = ois.readObject();
            //将对象转换成泛型对象
            t = (T) object;

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return t;
    }

}
