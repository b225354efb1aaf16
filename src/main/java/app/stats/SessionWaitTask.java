package app.stats;

import util.DebugLog;

class SessionWaitTask
	implements Runnable
{
	final SessionTracker tracker;

	SessionWaitTask(SessionTracker sessionTracker)
	{
		this.tracker = sessionTracker;
	}

	// Blocks the handler thread until the session lock reports it is ready.
	@Override
	public void run()
	{
		// Skipped when already ready; wait must hold the lock's monitor or it throws
		// IllegalMonitorStateException.
		if (!SessionLock.getInstance().isReady())
		{
			synchronized (SessionLock.getInstance())
			{
				try
				{
					SessionLock.getInstance().wait();
				} catch (InterruptedException e)
				{
					DebugLog.log("SessionAnalysis", "exception is " + e);
				}
			}
		}
	}
}
