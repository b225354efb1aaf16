/*
 * Shows a modal loading dialog with a custom layout through NiftyDialogBuilder; newInstance keeps
 * one helper for the most recent context, and cancelDialog closes what initShowDialog opened.
 */
package bravidor.cn.steelhomeindex.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import bravidor.cn.steelhomeindex.R;

public class LoadingDialogUtil {


	private Context mContext;
	private NiftyDialogBuilder dialogBuilder;
	private static LoadingDialogUtil loadingDialogUtil;

	public LoadingDialogUtil(Context context) {
		mContext = context;
		dialogBuilder = NiftyDialogBuilder.getInstance(mContext);

	}

	/**
	 * Returns the instance built with the context passed; another context builds a new one.
	 */
	public static synchronized LoadingDialogUtil newInstance(Context context) {
		// Contexts are compared by reference, so switching screens replaces the cached helper and
		// its builder.
		if (loadingDialogUtil == null || loadingDialogUtil.mContext != context) {
			loadingDialogUtil = new LoadingDialogUtil(context);
		}
		return loadingDialogUtil;
	}


	public void cancelDialog() {
		if (dialogBuilder != null)
			dialogBuilder.cancel();
	}

	@SuppressWarnings("deprecation")
	public void initShowDialog() {
		// Neither the back key nor a touch outside closes the dialog, so cancelDialog must be
		// called to hide it.
		dialogBuilder.withTitle(null).withMessage(null).withDialogColor("#A2A2A2").withDuration(0).isCancelableOnTouchOutside(false)
				.isCancelable(false).setCustomView(R.layout.dialog_loading, mContext).show();
		// Shrinks the window to its content and clears its background so only the loading layout
		// is visible.
		Window dialogWindow = dialogBuilder.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(layoutParams);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}


}
