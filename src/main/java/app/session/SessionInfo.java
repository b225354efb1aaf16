/*
 * Keeps one shared set of session fields, created on the first getInstance call and reused after
 * that. Only extra can be set from outside, and reset returns every field to false or null.
 */
package app.session;

public final class SessionInfo
{
	private static SessionInfo instance = null;
	private boolean enabled;
	private String value;
	private String label;
	private String extra;

	public static SessionInfo getInstance()
	{
		if (instance == null)
		{
			instance = new SessionInfo();
		}
		return instance;
	}

	private SessionInfo()
	{
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public String getValue()
	{
		return value;
	}

	public void reset()
	{
		enabled = false;
		value = null;
		label = null;
		extra = null;
	}
}
