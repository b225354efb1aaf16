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
		// IllegalMonitorStateException. Readiness is checked again under the monitor and after
		// each wakeup, so a notify before the wait or a spurious wakeup is not taken for ready.
		if (!SessionLock.getInstance().isReady())
		{
			synchronized (SessionLock.getInstance())
			{
				try
				{
					while (!SessionLock.getInstance().isReady())
						SessionLock.getInstance().wait();
				} catch (InterruptedException e)
				{
					DebugLog.log("SessionAnalysis", "exception is " + e);
				}
			}
		}
	}
}
