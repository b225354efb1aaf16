/*
 * Sits between PluginListBean and the caller's callback, updating PluginManager's loaded flag and
 * plugin records as it passes each result on.
 */
package plugin.manager;

import android.content.Context;

import beans.IBeanResponseCallback;

class PluginResponseCallback implements IBeanResponseCallback {

	final PluginManager manager;
	final IBeanResponseCallback callback;
	final Context context;

	PluginResponseCallback(PluginManager manager,
			IBeanResponseCallback callback, Context ctx) {
		this.manager = manager;
		this.callback = callback;
		this.context = ctx;
	}

	@Override
	public void onSuccess(int action, Object response, String msg) {
		// Any response that is not a NoOpPluginHook is reported to the caller as a failure with
		// code 0 and an empty message.
		if (!(response instanceof NoOpPluginHook)) {
			if (callback != null)
				callback.onFailure(action, 0, "");
			return;
		}

		NoOpPluginHook hook = (NoOpPluginHook) response;
		if (hook != null && hook.isValid()) {
			manager.applyPlugin(hook, context);
            // loaded is set and the records are reloaded before the caller's onSuccess, so the
            // callback sees the updated state.
            manager.loaded = true;
			manager.loadConfig(context);
			if (callback != null)
				callback.onSuccess(action, response, msg);
		} else {
			if (callback != null)
				callback.onFailure(action, 0, "");
		}
	}

	@Override
	public void onFailure(int action, int code, String msg) {
		// The caller is told before loaded is cleared.
		if (callback != null)
			callback.onFailure(action, code, msg);
		manager.loaded = false;
	}
}
