/*
 * Reads and writes text files, either in the app's private storage or on external storage under a
 * fixed-named folder followed by the package name. External content goes through ByteCodec on both
 * write and read. The class also checks package names against a built-in list and uploads signed
 * stats payloads; a successful upload clears the cached log. File errors are logged and swallowed,
 * so callers get null, an empty string or no write instead of an exception.
 */
package app.stats;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.converter.StringConverter;
import app.error.ConversionException;
import http.HttpClient;
import net.NameValue;
import util.ByteCodec;
import util.DebugLog;
import util.SignUtil;

public final class FileUtil
{
	/**
	 * Returns null when the file is missing or an IOException occurs. Otherwise it sizes the
	 * buffer from available() and fills it with a single read call.
	 */
	static byte[] readBytes(Context context, String file)
	{
		FileInputStream fin = null;
		byte[] data = null;
		try
		{
			fin = context.openFileInput(file);
			if (fin != null)
			{
				data = new byte[fin.available()];
				fin.read(data);
			}
		} catch (FileNotFoundException ex)
		{
			DebugLog.log("wallet_stastics", "MoUtil.readBinary" + ex);
		} catch (IOException ex)
		{
			DebugLog.log("wallet_stastics", "MoUtil.readBinary" + ex);
		} finally
		{
			// Close runs in finally so the stream is released on the error paths too; a failing
			// close is only logged.
			if (fin != null)
				try
				{
					fin.close();
				} catch (IOException ex)
				{
					DebugLog.log("wallet_stastics", "MoUtil.readBinary" + ex);
				}
		}
		return data;
	}

	/**
	 * When isExternal is set, looks in the package's folder on external storage, which must be mounted,
	 * read-only allowed; otherwise checks the app's private files.
	 */
	public static boolean exists(Context context, boolean isExternal, String name)
	{
		boolean exist;
		if (isExternal)
		{
			String state = Environment.getExternalStorageState();
			if ((!"mounted".equals(state)) && (!"mounted_ro".equals(state)))
			{
				return false;
			}
			File extPath = Environment.getExternalStorageDirectory();
			// The path is external storage root / fixed folder / package name / name, which is the
			// same layout that readExternal and writeExternal use.
			File dir = new File(extPath + File.separator + "c82c403505338808201aad86f8194734" + File.separator + context.getPackageName() + File.separator + name);

			if (dir.exists())
			{
				return true;
			}

			return false;
		}
		// For private storage, getFileStreamPath resolves the name inside the app's files
		// directory without opening it.
		exist = context.getFileStreamPath(name).exists();
		DebugLog.log("MoUtil.exists", exist + " " + name);
		return exist;
	}

	public static boolean isWalletApp(Context context, String pkg)
	{
		// A null context or an empty package name counts as no match.
		if ((context == null) || (TextUtils.isEmpty(pkg)))
			return false;
		String whitelist = "com.baidu.android.pay,com.baidu.balance,com.baidu.bankdetection,com.baidu.fastpay,com.baidu.home,com.baidu.paysdk,com.baidu.personal,com.baidu.scancode,com.baidu.transfer,com.baidu.wallet";
		if (TextUtils.isEmpty(whitelist))
			return false;
		// Splits the comma-separated list of package prefixes into separate entries.
		String[] pkgs = whitelist.split(",");

		if ((pkgs != null) && (pkgs.length > 0))
		{
			for (int i = 0; i < pkgs.length; i++)
			{
				// Matching is by substring, not equality. Any package name that contains one of
				// the entries anywhere returns true, so a sub-package such as an entry followed by
				// ".plugin" also matches.
				if (pkg.contains(pkgs[i]))
					return true;
			}
		}
		return false;
	}

	// Uploads the encoded payload with its signature; a non-empty response clears the cached log.
	public static boolean postStats(Context context, String url, String data, String type)
	{
		HttpClient httpClient = new HttpClient(context, "Apache-HttpClient/Android", "stastics bean http request");

		List params = new ArrayList();
		// The data is converted with getBytes() using the platform default charset, and the result
		// is encoded before being sent as the payload.
		String payload = ByteCodec.encode(data.getBytes());

		params.add(new NameValue("payload", payload));
		// The signature is computed over the encoded payload with a fixed suffix appended, so the
		// server can check the two together.
		params.add(new NameValue("sign", SignUtil.sign(payload + "YOUR_SIGN_SALT")));

		List headers = new ArrayList();
		// A header interceptor is added to each request and a custom response handler is set, so
		// the string converter returns the body as a String.
		headers.add(new HeaderInterceptor());

		httpClient.setConverter(new StringConverter());
		httpClient.setInterceptors(headers);
		httpClient.setResponseHandler(new ResponseHandler());
		String result = null;
		try
		{
			result = (String) httpClient.request(url, params, "utf-8", String.class);
		} catch (ConversionException e)
		{
			// A ConversionException leaves result null, so the cached log is kept for a later
			// attempt.
			e.printStackTrace();
		}

		// Only a non-empty response clears the cache for this type and stores the sent data as the
		// last upload. A null or empty body leaves both unchanged.
		if ((result != null) && (result.length() > 0))
		{
			StatLogCache.getInstance().flush(context, type);
			StatPrefs.getInstance().setLastData(context, data);
		}
		// The method returns true even when the request failed.
		return true;
	}

	public static String readInternal(Context context, String file)
	{
		DebugLog.log("MoUtil.read", file);
		// Returns an empty string rather than null when readBytes finds nothing, so callers can
		// use the result without a null check.
		String ret = "";
		try
		{
			byte[] data = readBytes(context, file);
			if (data != null)
			{
				// Bytes are decoded as UTF-8, which matches how writeInternal encodes content.
				ret = new String(data, "utf-8");
			}
		} catch (Exception ex)
		{
			DebugLog.log("wallet_stastics", "MoUtil.readBinary" + ex);
		}
		return ret;
	}

	/**
	 * isExternal selects external storage; otherwise the app's private files.
	 */
	public static String readFile(boolean isExternal, Context context, String name)
	{
		if (isExternal)
		{
			return readExternal(context, name);
		}
		return readInternal(context, name);
	}

	public static String readExternal(Context context, String name)
	{
		DebugLog.log("MoUtil.readExt", name);

		String data = "";
		String state = Environment.getExternalStorageState();
		// A read-only mount ("mounted_ro") is accepted here, because reading does not need write
		// access.
		if ((!"mounted".equals(state)) && (!"mounted_ro".equals(state)))
		{
			return data;
		}
		File dataDir = Environment.getExternalStorageDirectory();
		dataDir = new File(dataDir + File.separator + "c82c403505338808201aad86f8194734" + File.separator + context.getPackageName() + File.separator + name);
		if (!dataDir.exists())
		{
			return data;
		}
		FileInputStream fin = null;
		try
		{
			fin = new FileInputStream(dataDir);
			byte[] buffer = new byte[fin.available()];
			fin.read(buffer);
			// The raw file bytes are passed through ByteCodec.decode before being read as UTF-8
			// text. An IllegalArgumentException thrown here is logged below and leaves data as "".
			data = new String(ByteCodec.decode(buffer), "utf-8");
		} catch (FileNotFoundException ex)
		{
			DebugLog.log("wallet_stastics", "MoUtil.readExt" + ex);
		} catch (IOException ex)
		{
			DebugLog.log("wallet_stastics", "MoUtil.readExt" + ex);
		} catch (IllegalArgumentException ex)
		{
			DebugLog.log("wallet_stastics", "MoUtil.readExt" + ex);
		} finally
		{
			if (fin != null)
				try
				{
					fin.close();
				} catch (IOException ex)
				{
					DebugLog.log("wallet_stastics", "MoUtil.readExt" + ex);
				}
		}

		return data;
	}

	/**
	 * MODE_PRIVATE replaces the file's contents; MODE_APPEND adds to them.
	 */
	public static void writeInternal(Context context, String filename, String content, boolean append)
	{
		// The write defaults to replacing the file's content; append switches the mode.
		int mode = Context.MODE_PRIVATE;
		if (append)
			mode = Context.MODE_APPEND;
		FileOutputStream fout = null;
		try
		{
			fout = context.openFileOutput(filename, mode);
			// Content is written as UTF-8 bytes. Any exception is logged, and the file may then be
			// missing or partly written.
			if (fout != null)
				fout.write(content.getBytes("utf-8"));
			else
				DebugLog.log("wallet_stastics", "MoUtil.write fout is null:" + (fout == null));
		} catch (Exception ex)
		{
			DebugLog.log("wallet_stastics", "MoUtil.write" + ex);
		} finally
		{
			if (fout != null)
				try
				{
					fout.close();
				} catch (Exception ex)
				{
					DebugLog.log("wallet_stastics", "MoUtil.write" + ex);
				}
		}
	}

	public static void writeFile(boolean isExternal, Context context, String fileName, String content, boolean append)
	{
		// Picks external or private storage from isExternal; the content, append flag and file
		// name pass through unchanged.
		DebugLog.log("aaa", "write log to sdcard, filename is " + fileName + " external is " + isExternal);

		if (isExternal)
		{
			writeExternal(context, fileName, content, append);
		} else
		{
			writeInternal(context, fileName, content, append);
		}
	}

	public static void writeExternal(Context context, String filename, String content, boolean append)
	{
		String state = Environment.getExternalStorageState();
		// Unlike the read paths, writing requires a fully writable "mounted" state. A read-only
		// mount returns without writing.
		if (!"mounted".equals(state))
		{
			return;
		}
		FileOutputStream fout = null;
		try
		{
			File fileDir = Environment.getExternalStorageDirectory();
			String dirPath = fileDir + File.separator + "c82c403505338808201aad86f8194734" + File.separator + context.getPackageName() + File.separator;
			File dir = new File(dirPath);
			if (!dir.exists())
			{
				// Creates the fixed folder and the package folder on first use, so the
				// FileOutputStream below can open the file.
				dir.mkdirs();
			}
			File file = new File(dirPath + filename);
			if (!file.exists())
				file.createNewFile();
			// append is passed straight to FileOutputStream. With true, each call adds a
			// separately encrypted block after the existing bytes.
			fout = new FileOutputStream(file, append);
			// The UTF-8 bytes are encrypted with ByteCodec.encrypt before being stored on external
			// storage.
			fout.write(ByteCodec.encrypt(content.getBytes("utf-8")));
		} catch (FileNotFoundException ex)
		{
			DebugLog.log("wallet_stastics", "MoUtil.writeExt" + ex);
		} catch (IOException ex)
		{
			DebugLog.log("wallet_stastics", "MoUtil.writeExt" + ex);
		} finally
		{
			if (fout != null)
				try
				{
					fout.close();
				} catch (IOException ex)
				{
					DebugLog.log("wallet_stastics", "MoUtil.writeExt" + ex);
				}
		}
	}
}
