/*
 * Stores objects in a named SharedPreferences file as Base64 text of their Java serialization, and
 * reads them back. An empty string marks a missing, deleted or null value, and getInfo turns it
 * into null, as it also does when deserializing fails. newInstance builds a fresh helper on every
 * call, so each caller chooses its file by name.
 */
package bravidor.cn.steelhomeindex.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

/**
 * 常用工具包
 */
public class SharedPreferencesTools {

	private SharedPreferences share;

	private static SharedPreferencesTools sharedPreferencesTools;
	public static final String SHARE_APP = "appinfo";// app的存储
	public static final String SHARE_USER = "allUser";// 多个用户
	public static final String SHARE_CURRENT = "shareCurrent";
	public static final String KEY_RUN = "isFirstRun";
	public static final String KEY_USER = "info_user";
	public static final String KEY_REMEMBER = "info_login";
	public static final String KEY_CURRENT_USER = "currentUser";
	public static final String KEY_DEVICE = "device";
	public static final String KEY_NULL = "";
	public static final String PHONE_INFO = "phoneInfo";
	public static final String IS_YINSI = "is_yinsi";
	public static final String CONST_TOKNE = "constToken";

	private SharedPreferencesTools(Context context, String name){
		share = context.getSharedPreferences(name,
				Context.MODE_APPEND);
	}


	public static SharedPreferencesTools newInstance(Context context,
													 String name) {
		// The static field only records the latest helper; no instance is reused.
		sharedPreferencesTools = new SharedPreferencesTools(context, name);
		return sharedPreferencesTools;
	}

	// 保存信息（信息，表示）
	public void saveInfo(Object obj, String key){
		SharedPreferences.Editor et_login = share.edit();
		try {
			// The object must be Serializable; otherwise the exception is printed, nothing is put,
			// and the key keeps its old value after the commit.
			et_login.putString(key, obj2Str(obj));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// commit writes synchronously before returning.
		et_login.commit();
	}

	// 删除指定的信息
	public void deleteInfo(String key){
		SharedPreferences.Editor et_login = share.edit();
		// Deleting stores an empty string instead of removing the key, so getAllInfo still lists
		// the key.
		et_login.putString(key, KEY_NULL);
		et_login.commit();
	}

	// 获取信息（表示）
	public Object getInfo(String key){
		// A missing key yields the empty marker, which str2Obj maps to null.
		String string = share.getString(key, KEY_NULL);

		try {
			return str2Obj(string);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 清理数据
	public void clearInfo() {
		SharedPreferences.Editor et = share.edit();
		et.clear();
		et.commit();
	}

	// 获取全部信息
	public Map<String, ?> getAllInfo() {
		// Values come back as the stored Base64 strings, not as decoded objects.
		Map<String, ?> infos = share.getAll();
		return infos;
	}


	//把对象转化为string
	private String obj2Str(Object obj) throws IOException {
		if (obj == null) {
			return KEY_NULL;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// 创建对象输出流，并封装字节流
		ObjectOutputStream oos = new ObjectOutputStream(baos);

		// 将对象写入字节流
		oos.writeObject(obj);

		// 将字节流编码成base64的字符窜
		String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(),
				Base64.DEFAULT));
		oos.close();
		return oAuth_Base64;

	}

	//讲string转化为对象
	public Object str2Obj(String str) throws StreamCorruptedException,
			IOException, ClassNotFoundException {
		if (str.equals(KEY_NULL)) {
			return null;
		}
		byte[] base64 = Base64.decode(str.getBytes(), Base64.DEFAULT);

		ByteArrayInputStream bais = new ByteArrayInputStream(base64);

		ObjectInputStream ois = new ObjectInputStream(bais);

		Object obj = ois.readObject();

		return obj;

	}


}
