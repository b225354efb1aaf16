/*
 * Reacts to network errors: a socket timeout shows a message, as a top snackbar when an anchor
 * view is given or as a toast otherwise, while any other error checks connectivity. When no
 * network is active, a prompt offering Wi-Fi settings appears; the static builder field stays set
 * while that prompt is open, so repeated failures do not stack dialogs.
 */
package bravidor.cn.steelhomeindex.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidadvance.topsnackbar.TSnackbar;

import java.net.SocketTimeoutException;

import bravidor.cn.steelhomeindex.R;

/**
 * 网络工具类
 */
public class NetWorkTools {
	static View view;

	/**
	 * Non-null while the prompt is open; each button and the cancel listener clear it so a later
	 * failure can show the prompt again.
	 */
	static AlertDialog.Builder builder;
	private static Context tmpContext;


	public static void NetException(Context mContext, Throwable error, View anchor) {
		if (error instanceof SocketTimeoutException) {
			setSnackbar(mContext, anchor);
		} else {
			checkNetWork(mContext);
		}
	}


	public static boolean checkNetWork(final Context context) {
		boolean netWorkState = true;
		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Only the no-active-network case shows the prompt; a network that is present but
		// unavailable just returns false.
		if (connectivityManager.getActiveNetworkInfo() == null) {// 网络未连接
			netWorkState = false;
			setNetWork(context);
		} else {
			netWorkState = connectivityManager.getActiveNetworkInfo().isAvailable();
		}

		return netWorkState;
	}


	/**
	 * 连接网络
	 */
	private static void setNetWork(final Context context) {
		if (builder == null) {
			builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.applogo);
			builder.setTitle("网络提示信息");
			builder.setMessage("网络不可用，如果继续，请先设置网络！");
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					builder = null;
					context.startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					builder = null;
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

					builder = null;
				}
			});
			builder.create();
			builder.show();
		}
	}

	//错误超时
	private static void setSnackbar(Context context, View anchor) {

		// Without an anchor view there is nothing to attach the snackbar to, so a short toast
		// carries the same text.
		if (anchor != null) {
			TSnackbar snackbar = TSnackbar.make(anchor, context.getResources().getString(R.string.SocketTimeoutException), TSnackbar.LENGTH_LONG);
			snackbar.setActionTextColor(Color.WHITE);
			View snackbarView = snackbar.getView();
			snackbarView.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
			// Centers the snackbar message and colors it apart from the white background.
			TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(context.getResources().getColor(R.color.colorLine));
			snackbar.show();
		} else {
			ToastUtil.showMsg_By_String(context, context.getResources().getString(R.string.SocketTimeoutException), Toast.LENGTH_SHORT);
		}

	}
}
