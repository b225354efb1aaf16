/*
 * Turns page start and end calls into page visits and sessions. onPageStart and onPageEnd run on
 * the caller's thread and keep per-page state in pageMap. They then post tasks to one background
 * HandlerThread, which runs the tasks in the order they were posted. PageEndTask adds pages that
 * stayed long enough to the shared sessionRecord and writes it to StatLogCache. SessionStartTask
 * closes the session, resets the record and starts an upload when the gap since the last page end
 * reaches the timeout. The first page start also queues SessionWaitTask, so every later task waits
 * until SessionLock reports it is ready.
 */
package app.stats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import beans.BeanDataCache;
import app.pay.PayOrderRequest;
import util.DebugLog;

class SessionTracker
{
	private static Handler handler;
	private static HandlerThread handlerThread = null;
	/**
	 * When true, the next SessionStartTask closes the session regardless of the gap, skips the
	 * upload and then clears the flag.
	 */
	public static boolean sessionStarting = false;
	private static SessionTracker instance;

	static
	{
		// The thread must be created before the instance, because the constructor starts it. With
		// the two statements swapped, the constructor would dereference a null thread.
		handlerThread = new HandlerThread("SessionAnalysisThread");
		instance = new SessionTracker();
	}

	/**
	 * Time the last valid onPageEnd ran. It stays 0 until a page ends, which keeps the timeout
	 * rule from firing before then.
	 */
	private long lastPageEndTime = 0L;
	/**
	 * Resume time of the most recently started page. The next started page receives it as its
	 * startTime.
	 */
	private long lastResumeTime = 0L;
	private final SessionRecord sessionRecord = new SessionRecord();
	/**
	 * Context of the latest onPageStart, held weakly so an Activity can still be collected.
	 * PageEndTask compares it with the ending context.
	 */
	private WeakReference pageContext;
	private int sessionTimeout = -1;
	private boolean firstResume = true;

	/**
	 * Page name to its current PageInfo. Entries are read and written on the caller's thread and
	 * removed on the handler thread, hence the concurrent map.
	 */
	static ConcurrentHashMap pageMap = new ConcurrentHashMap();

	private SessionTracker()
	{
		handlerThread.start();
		handlerThread.setPriority(Thread.MAX_PRIORITY);
		// The handler is bound to the background looper, so every posted task runs on that one
		// thread.
		handler = new Handler(handlerThread.getLooper());
	}

	private void flushSession(Context context, long ts)
	{
		DebugLog.log("SessionAnalysis", "flush current session to stat_cache.json");
		// The whole current record is serialised and added to the cache, not just the page that
		// triggered the flush.
		String cacheString = sessionRecord.toJson().toString();
		StatLogCache.getInstance().addSession(context, cacheString);
		DebugLog.log("SessionAnalysis", "flushSession cacheString=" + cacheString);
	}

	private void setFirstResume(boolean is_first_resume)
	{
		firstResume = is_first_resume;
	}

	public static SessionTracker getInstance()
	{
		return instance;
	}

	private boolean isFirstResume()
	{
		return firstResume;
	}

	public int getSessionTimeout()
	{
		// -1 means no timeout was set, so the default of 30000 ms is used.
		if (sessionTimeout == -1)
		{
			sessionTimeout = 30000;
		}
		return sessionTimeout;
	}

	public void onPageStart(Context context, long ts, String pageName)
	{
		putPage(pageName);
		DebugLog.log("SessionAnalysis", "AnalysisPageStart");
		// putPage keeps an entry whose paused flag is still set. Here that means the page was
		// started earlier without a matching end, and only a warning is logged.
		if (getPage(pageName).paused)
		{
			DebugLog.log("SessionAnalysis", "遗漏StatService.onPageEnd() || missing StatService.onPageEnd()");
		}

		// paused set to true marks the page as started. onPageEnd accepts only pages in this
		// state.
		getPage(pageName).paused = true;
		getPage(pageName).pageStart = ts;
		getPage(pageName).resumeTime = ts;

		getPage(pageName).referrer = StatPrefs.getInstance().getExperimentId(context);
		getPage(pageName).source = StatPrefs.getInstance().getOrderId(context);
		getPage(pageName).category = StatPrefs.getInstance().getInternalId(context);
		// Example: page A starts at 100 and page B at 500, so B.startTime is 100 and
		// lastResumeTime becomes 500.
		getPage(pageName).startTime = lastResumeTime;
		PayOrderRequest payRequest = (PayOrderRequest) BeanDataCache.getInstance().getData("key_pay_request");
		if (payRequest != null)
		{
			// extra is "bindCard" for a pay request that came from card binding, "cashier" for any
			// other pay request, and "" when none is cached.
			if ("pay_from_bind_card".equals(payRequest.getPayFrom()))
			{
				getPage(pageName).extra = "bindCard";
			} else
			{
				getPage(pageName).extra = "cashier";
			}

		} else
			getPage(pageName).extra = "";
		lastResumeTime = getPage(pageName).resumeTime;

		if (isFirstResume())
		{
			Log.w("SessionAnalysis", "is_first_resume=true");
			setFirstResume(false);
			// Posted only once, before the first SessionStartTask, so the handler thread blocks on
			// SessionLock before any session work runs.
			handler.post(new SessionWaitTask(this));
		} else
		{
			DebugLog.log("SessionAnalysis", " is_first_resume=false");
		}

		// The last end time is copied now; a later onPageEnd changes the field, not this task.
		Runnable task = new SessionStartTask(lastPageEndTime, ts, context);
		handler.post(task);

		// Stored after the tasks are posted. The next onPageEnd uses this context for its
		// comparison.
		this.pageContext = new WeakReference(context);
	}

	void putPage(String name)
	{
		if (name == null)
		{
			DebugLog.log("SessionAnalysis", "page Object is null");
			return;
		}
		PageInfo pageInfo = new PageInfo(name);
		// A page started again after its end gets a new entry; a queued end task keeps the old one.
		PageInfo old = (PageInfo) pageMap.get(name);
		if (old == null || !old.paused)
		{
			pageMap.put(name, pageInfo);
		}
	}

	/**
	 * An unknown non-null name gets a fresh entry with paused false. The result is therefore null
	 * only for a null name.
	 */
	PageInfo getPage(String name)
	{
		if (name == null)
		{
			DebugLog.log("SessionAnalysis", "pageName is null");
			return null;
		}
		if (!pageMap.containsKey(name))
		{
			putPage(name);
		}
		return (PageInfo) pageMap.get(name);
	}

	public void onPageEnd(Context context, long ts, String pageName)
	{
		if (getPage(pageName) == null)
		{
			DebugLog.log("SessionAnalysis", "Please note : " + pageName + " 没有优先调用或者遗漏，请检查确保在onPageEnd函数之前调用onPageStart函数");
			return;
		}
		// A page without a matching start, including one that getPage has just created, is
		// rejected here.
		if (!getPage(pageName).paused)
		{
			DebugLog.log("SessionAnalysis", "Please check (1)遗漏StatService.onPageStart() || missing StatService.onPageStart()");
			return;
		}
		getPage(pageName).paused = false;
		getPage(pageName).pageEnd = ts;
		// The current page-start context is passed along, so the task can check that start and end
		// came from the same context.
		Runnable task = new PageEndTask(context, (Context) this.pageContext.get(), pageName);
		handler.post(task);
		// Set after posting the end task. The next onPageStart copies it into its
		// SessionStartTask.
		lastPageEndTime = ts;
	}

	public void clearSession()
	{
		sessionRecord.reset();
	}

	void removePage(String name, PageInfo info)
	{
		if (name == null)
		{
			DebugLog.log("SessionAnalysis", "pageName is null");
			return;
		}
		if (pageMap.containsKey(name))
			pageMap.remove(name, info);
	}

	public long getLastResumeTime()
	{
		return lastResumeTime;
	}

	/**
	 * Runs on the handler thread for one ended page. It records the visit into sessionRecord if
	 * the page stayed at least 20 ms.
	 */
	class PageEndTask
		implements Runnable
	{
		private String pageName;
		private long startTime;
		private long pageStart;
		private long pageEnd;
		private String referrer;
		private String source;
		private String category;
		private String extra;
		private WeakReference context;
		private WeakReference<Context> pageContext;
		private final PageInfo info;

		public PageEndTask(Context context, Context pageContext, String pageName)
		{
			this.pageName = null;
			if (context != null)
				this.context = new WeakReference(context);
			if (pageContext != null)
				this.pageContext = new WeakReference(pageContext);
			this.pageName = pageName;
			// Captures the PageInfo that exists at posting time, so a replacement entry created by
			// a later start does not change what this task records.
			this.info = SessionTracker.this.getPage(pageName);
		}

		@Override
		@SuppressLint({"NewApi"})
		public void run()
		{
			String code = "";
			// Mismatched contexts mean the start and end were called from different places, and
			// nothing is recorded. If both references have been collected, the next branch logs
			// that instead.
			if (this.context.get() != this.pageContext.get())
			{
				code = "onPageStart() 或 onPageEnd()安放错误  || onPageStart() or onPageEnd() install error.";
				DebugLog.log("SessionAnalysis", code);
			} else if (this.context.get() == null)
			{
				DebugLog.log("SessionAnalysis", "onPause,WeakReference is already been released");
			} else
			{
				if (this.pageName == null)
				{
					return;
				}
				SessionTracker.PageInfo info = this.info;
				if (info != null)
				{
					this.startTime = info.startTime;
					this.pageStart = info.pageStart;
					this.pageEnd = info.pageEnd;
					this.referrer = info.referrer;
					this.source = info.source;
					this.category = info.category;
					this.extra = info.extra;
				}
				// Example: pageStart 1000 and pageEnd 1015 give 15 ms, which is below 20, so the
				// visit is dropped.
				long pageStayTime = this.pageEnd - this.pageStart;
				DebugLog.log("wallet_stastics", "pageStayTime is " + pageStayTime);
				if (pageStayTime >= 20L)
				{
					SessionTracker.this.sessionRecord.addPage(this.startTime, this.pageStart, this.pageName, pageStayTime, this.pageStart, this.pageEnd, this.referrer, this.source, this.category, this.extra);
					if (info != null)
					{
						// Each recorded page is written to the cache at once and its entry
						// removed unless the page was started again.
						SessionTracker.this.flushSession((Context) this.context.get(), this.pageEnd);
						SessionTracker.this.removePage(this.pageName, info);
					}
				} else
				{
					code = "==============page time little than 20 milli";
					DebugLog.log("SessionAnalysis", code);
				}
			}
		}
	}

	/**
	 * Holds the previous page end time and the new start time as copied when onPageStart posted
	 * it, so a later onPageEnd does not change them.
	 */
	class SessionStartTask
		implements Runnable
	{
		private final long lastPageEndTime;
		private final long time;
		private final WeakReference contextRef;

		public SessionStartTask(long lastPageEndTime, long time, Context context)
		{
			this.lastPageEndTime = lastPageEndTime;
			this.time = time;
			this.contextRef = new WeakReference(context);
		}

		// Starts a new session when forced or when the gap since the last page end exceeds the timeout.
		@Override
		@SuppressLint({"NewApi"})
		public void run()
		{
			// Example with the 30000 ms timeout: last end 1000 and new start 40000 give a gap of
			// 39000, which starts a new session. With lastPageEndTime 0, only the forced flag can
			// start one.
			if ((SessionTracker.sessionStarting) || ((this.time - this.lastPageEndTime >= SessionTracker.this.getSessionTimeout()) && (this.lastPageEndTime > 0L)))
			{
				// If the context has been collected, the record is neither cached nor reset, but
				// the forced flag is still cleared below.
				if (this.contextRef.get() != null)
				{
					String json = SessionTracker.this.sessionRecord.toJson().toString();
					DebugLog.log("SessionAnalysis", "new session:" + json);
					Context context = (Context) this.contextRef.get();
					StatLogCache.getInstance().addSession(context, json);
					SessionTracker.this.sessionRecord.reset();

					// A forced new session caches and resets the record without uploading; only a
					// timeout-driven session triggers the upload.
					if ((context != null) && (!SessionTracker.sessionStarting))
					{
						StatsUploader.getInstance().upload(context, "normal_log");
					}
				}

				SessionTracker.sessionStarting = false;
			}
		}
	}

	/**
	 * Per-page state shared between the caller thread, which writes it in onPageStart and
	 * onPageEnd, and the handler thread, which reads it in PageEndTask.
	 */
	class PageInfo
	{
		String pageName;
		long startTime;
		long pageStart;
		long pageEnd;
		String referrer;
		String source;
		String category;
		String extra;
		/**
		 * true from onPageStart until onPageEnd, and false otherwise.
		 */
		boolean paused;
		long resumeTime;

		public PageInfo(String pageName)
		{
			this.pageName = pageName;
		}

	}
}
