/*
 * Keeps a shared token with an expiry time, and on init sends an AbTestRequest whose successful
 * response is saved as the experiment id in StatPrefs.
 */
package app.stats;

import android.content.Context;

import beans.IBeanResponseCallback;
import util.TimeParser;

public final class TokenCache
	implements IBeanResponseCallback
{
	private static TokenCache instance = new TokenCache();
	private Context context;
	private String token = "";
	private long expiresAt = 0L;
	private AbTestRequest requester;

	private TokenCache()
	{
	}

	public static TokenCache getInstance()
	{
		return instance;
	}

	public String getToken()
	{
		// An expiresAt of 0 means no expiry. Once the expiry time has passed, the token is cleared
		// to "" and stays empty until setToken is called again.
		if ((this.expiresAt > 0L) && (this.expiresAt < System.currentTimeMillis()))
		{
			this.token = "";
		}
		return this.token;
	}

	public void init(Context context)
	{
		this.requester = new AbTestRequest(context);
		this.requester.setResponseCallback(this);
		this.requester.send();
		this.context = context;
	}

	public void setToken(String token, String expiresIn)
	{
		if (token != null)
		{
			this.token = token;
			// expiresIn is parsed as seconds. For example, "60" sets the expiry 60000 ms after
			// now.
			this.expiresAt = (System.currentTimeMillis() + TimeParser.parseSeconds(expiresIn) * 1000L);
		}
	}

	@Override
	public void onSuccess(int requestId, Object data, String tag)
	{
		// Only a response for this cache's own request is used; the data is read as NoOpListener
		// and its value is stored.
		if (requestId == this.requester.getBeanId())
		{
			NoOpListener response = (NoOpListener) data;
			StatPrefs.getInstance().setExperimentId(context, response.value);
		}
	}

	@Override
	public void onFailure(int reqId, int resultId, String errMsg)
	{
	}
}
