/*
 * Keeps stats sessions, events and crash exceptions in in-memory JSON arrays and persists sessions
 * and events to a private file after each change. It also builds upload payloads. loadStatData and
 * loadExceptionData refill the arrays from their files and drop entries older than seven days.
 * putEvent and addSession check a 200 KiB budget against cacheSize, add the entry, then call
 * flushNormalLog, which rewrites the file or hands off to StatsUploader once the content reaches
 * that size. buildSendData copies the shared header filled by DeviceInfo and adds either the
 * exceptions or the sessions and events. addEvent, addException and putSession lock on the array
 * they change.
 */
package app.stats;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.plugin.AccountManager;
import util.DebugLog;

/**
 * 内存缓存，flush到文件以备长久保存
 */

public class StatLogCache {
    /** Cache中有session的信息 */

    private JSONArray sessions;
    /** Cache中缓存的事件 */
    private JSONArray events;
    /** Cache中缓存的异常 */
    private JSONArray exceptions;
    /* Cache日志存储路径 */
    private static String cacheFile_baf = "baf6dbd265b64019b20884be93e10560.json";
    /**
     * The private file that flushNormalLog rewrites with a JSON object holding the session and
     * events arrays.
     */
    private static String cacheFile = "befe5b2c729481d3a0dea6748aaa7d98.json";
    /*  200k大小  */
    private int cacheSize = 0;
    /**
     * 1024*200 = 204800 bytes. putEvent and addSession test new entries against this limit by
     * adding their size to cacheSize, the byte length of the file as last written or loaded.
     */
    private static final int CACHE_MAX_SIZE = 1024*200;
    /*  10k大小  */
    private static final int CACHE_MAX_SIZE_BAF = 1024*10;
    /** 用于加载整个Session和Event的Header信息 */
    private static JSONObject header = new JSONObject();

    /** Cache管理类的实例 */
    private static StatLogCache instance = new StatLogCache();

    /**
     * 实例化Cache管理类的内容
     * 
     */
    private StatLogCache() {
        // flush later replaces events and sessions with new arrays, but exceptions is only
        // replaced on a crash_log flush.
        sessions = new JSONArray();
        events = new JSONArray();
        exceptions = new JSONArray();
    }

    private void flushNormalLog(Context context) {
    	DebugLog.log("wallet_stastics",
    			"flushNormal cache to " + cacheFile);
        JSONObject postData = new JSONObject();
        try {
            // Each array is copied by serialising and reparsing under its own lock, so the file
            // write below runs without holding either lock.
            synchronized (sessions) {
                postData.put("session", new JSONArray(sessions.toString()));
            }
            synchronized (events) {
                postData.put("events", new JSONArray(events.toString()));
            }
        } catch (JSONException e) {
        	DebugLog.log("wallet_stastics",
                    "flushNormalLogWithoutHeader() construct cache error");
        }

        /** 需要存储的json数据 */
        String cacheToFile = postData.toString();
        // Counts encoded bytes rather than characters, so non-ASCII text counts for more than its
        // length.
        int fileSize = cacheToFile.getBytes().length;
        // 如果当前大小达到200k，则交给StatsUploader处理，不再写入缓存文件
        if(fileSize>=CACHE_MAX_SIZE){
            // At 204800 bytes or more, neither the file nor cacheSize is updated, and the upload
            // path takes over instead.
            StatsUploader.getInstance().upload(context,"normal_log");
            return;
        }
        // cacheSize is the baseline that putEvent and addSession add new entry sizes to.
        cacheSize = fileSize;
        DebugLog.log("wallet_stastics","flushNormal:cacheFileSize is:"+cacheSize);
        FileUtil.writeFile(false, context, cacheFile, cacheToFile, false);
    }

    /**
     * 获得事件记录及异常记录信息
     * 
     * @return 存储单元的实例
     */
    public static StatLogCache getInstance() {
        return instance;
    }

    /**
     * Cache中的内容刷新到文件中
     */
    public void flush(Context context, String type) {
        // type must not be null; any value other than crash_log takes the normal-log branch.
        if (type.equals("crash_log")) {
            // 清除所有exceptions信息
            exceptions = new JSONArray();
            // Writes "[]" so a later loadExceptionData parses an empty array and reloads nothing.
            FileUtil.writeFile(false, context, cacheFile_baf,
                    new JSONArray().toString(), false);
        } else {
            // The arrays are emptied before flushNormalLog, so the file is rewritten with empty
            // session and events arrays before sendAll runs.
            SessionTracker.getInstance().clearSession();
            events = new JSONArray();
            sessions = new JSONArray();
            flushNormalLog(context);
            StatsUploader.getInstance().sendAll(context);
        }
    }

    public JSONObject buildSendData(Context context,String type) {
        DebugLog.log("wallet_stastics", "sendLogData() begin.  type: " + type);
        // 创建Header
        DeviceInfo.getInstance().report(context, header);
        DebugLog.log("wallet_stastics", "constructHeader() begin."+header+header.length());
        JSONObject postData = new JSONObject();
        synchronized (header) {
            try {
                // Copied by serialising and reparsing, so the arrays added next never land in the
                // shared header.
                postData = new JSONObject(header.toString());
            } catch (JSONException e) {
                DebugLog.log("wallet_stastics", "exception is " + e);
                return null;
            }
            // crash_log payloads carry only exceptions; any other type, including null or empty,
            // carries session and events.
            if (!TextUtils.isEmpty(type) && type.equals("crash_log")) {
                synchronized (exceptions) {
                    try {
                        postData.put("exception", new JSONArray(exceptions.toString()));
                    } catch (Exception e) {
                        return null;
                    }
                    // The time is read twice, once for the content and once for the file name, so
                    // the two stamps can differ when a second boundary falls between the reads.
                    DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    String wStart = format.format(new Date(System.currentTimeMillis()));

                    String sendContent = wStart + "\r\n";
                    sendContent += "sendContent: " + postData.toString();

                    // A copy of each crash payload is written to the app's private files under a
                    // name that carries the stamp.
                    FileUtil.writeFile(false, context, "wallet_log_crash_" + format.format(new Date(System.currentTimeMillis())) + ".log", sendContent, false);
                }
            } else {
                // The sessions lock is held while the events lock is taken; elsewhere in this
                // class the two are only ever taken one at a time.
                synchronized (sessions) {
                	DebugLog.log("wallet_stastics", "send session part is " + sessions);
                    try {
                        postData.put("session", new JSONArray(sessions.toString()));
                    } catch (JSONException e) {
                    	DebugLog.log("wallet_stastics", e.toString());
                        return null;
                    }
                    synchronized (events) {
                        try {
                            postData.put("events", new JSONArray(events.toString()));
                        } catch (JSONException e) {
                        	DebugLog.log("wallet_stastics", e.toString());
                            return null;
                        }
                    }
                }
            }
        }
        DebugLog.log("wallet_stastics", "sendLogData() end.");
        // Null is returned on any JSON failure above, so callers must check for it.
        return postData;
    }

    /**
     * Cache中的异常是否为空
     * 
     * @return 没有缓存的异常时为true
     */
    public boolean isExceptionsEmpty() {
        return exceptions.length() == 0;
    }

    /**
     * Cache中的session和事件是否为空
     * 
     * @return 没有缓存的session和事件时为true
     */
    public boolean isEmpty() {
        return sessions.length() == 0 && events.length() == 0;
    }

    /**
     * 从本地文件获取Cache内存储信息
     */
    public void loadExceptionData(Context context) {
        if (!FileUtil.exists(context, false, cacheFile_baf)) {
            return;
        }
        String stringData = FileUtil.readFile(false, context, cacheFile_baf);
        // Exception files over 10 KiB (10240 bytes) are skipped entirely.
        if (TextUtils.isEmpty(stringData) || (stringData != null && stringData.getBytes().length>CACHE_MAX_SIZE_BAF)) {
        	DebugLog.log("wallet_stastics",
                    "崩溃日志本地缓存文件内容为空或者size过大.");
            return;
        }
        // 验证是否属于钱包日志
        if(!FileUtil.isWalletApp(context, stringData)){
        	DebugLog.log("wallet_stastics",
        			"崩溃日志不属于钱包sdk.");
        	return;
        }
        // If the text is not a JSON array, the empty catch leaves stringData as read, and the
        // parse below fails and is caught.
        try {
        	// 截取前5K的数据: whole entries only, so the text stays a JSON array
        	if(stringData.getBytes().length>5*1024){
        		// Keeps whole entries from the start while the total stays under 5120 bytes. For
        		// example, with 2000-byte entries: "[]" + 2000 passes, 2002 + 2000 passes, then
        		// 4003 + 2000 = 6003 fails, so two entries are kept.
        		JSONArray all = new JSONArray(stringData);
        		JSONArray caches = new JSONArray();
        		for (int i = 0; i < all.length() && caches.toString().getBytes().length + all.get(i).toString().getBytes().length < 5*1024; i++) {
        			caches.put(all.get(i));
        		}
        		stringData = caches.toString();
        	}
        } catch (Exception e) {
            
        }
        
        DebugLog.log("wallet_stastics",
                "载入未发送成功的崩溃日志.loadExceptionData：  "
                        + stringData);
        JSONArray exception;
        try {
            exception = new JSONArray(stringData);
            long now = System.currentTimeMillis();
            for (int i = 0; i < exception.length(); i++) {
                JSONObject errEvent = (JSONObject) exception.get(i);
                // Drops entries older than 604800000 ms (seven days). A missing dim_excep_time
                // throws, which ends the load, but entries already added stay.
                if (now - errEvent.getLong("dim_excep_time") > 1000 * 60 * 60
                        * 24 * 7) {
                    continue;
                }
                // getInstance() is this same singleton, so entries go into this object's
                // exceptions array.
                getInstance().addException(errEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地文件获取Cache内存储信息
     */
    public void loadStatData(Context context) {
        if(context ==null){
            return;
        }
        if (!FileUtil.exists(context,false, cacheFile)) {
            return;
        }
        String stringData = FileUtil.readFile(false, context, cacheFile);
        // equals is called before the null check, so readFile must not return null here. Files
        // over twice the budget (409600 bytes) are skipped.
        if (stringData.equals("") || (stringData!=null && stringData.getBytes().length>CACHE_MAX_SIZE*2)) {
        	DebugLog.log("wallet_stastics",
                    "常规日志缓存文件为空或者size过大");
            return;
        }
        DebugLog.log("wallet_stastics",
                "从本地加载上次未发送成功的常规日志，loadStatData：  "
                        + stringData);
        try {
        	// cacheSize is set before parsing, so even a file that fails to parse counts against
        	// the budget.
        	cacheSize = stringData.getBytes().length; //初始化cacheSize
        	DebugLog.log("wallet_stastics","load Stat Data:cacheFileSize is:"+cacheSize);
            JSONObject cache = new JSONObject(stringData);
            DebugLog.log("wallet_stastics", "Load cache:" + stringData);
            long now = System.currentTimeMillis();
            // getJSONArray throws when the key is missing, and events are then not loaded either.
            JSONArray sessions = cache.getJSONArray("session");
            for(int i = 0; i < sessions.length(); i++) {
                JSONObject jb1 = sessions.getJSONObject(i);
                if (now - jb1.getLong("dim_sess_st_time") <= 1000 * 60 * 60
                        * 24 * 7) {
                    // putSession replaces by dim_sess_id, so sessions in the file that share an
                    // id collapse into the last one.
                    putSession(jb1.toString());
                }
            }
            JSONArray events = cache.getJSONArray("events");
            for(int i = 0; i < events.length(); i++) {
                JSONObject jb1 = events.getJSONObject(i);
                if (now - jb1.getLong("dim_event_st_time") <= 1000 * 60 * 60
                        * 24 * 7) {
                    // Loaded events are appended without the size check that putEvent applies.
                    addEvent(jb1);
                }
            }
        } catch (JSONException e) {
        	DebugLog.log("wallet_stastics",
                    "Load stat data error:" + e);
        }
    }

    /**
     * 对Event内容进行存储
     * 
     * @param event
     *            Event的内容
     */
    public void addEvent(JSONObject event) {
        synchronized (events) {
            int len = events.length();
            try{
				// Putting at index length appends at the end.
				events.put(len, event);
			}catch (JSONException e) {
				DebugLog.log("wallet_stastics", e.toString());
			}
        }
    }

    /**
     * 添加事件日志调用方法。
     * 
     * @param eventId
     *            事件id，
     * @param label
     *            事件标签
     * @param value
     *            事件内容
     * @param start
     *            开始时间
     * @param duration
     *            持续时间
     */
    public void putEvent(Context context, String eventId, String label, String value, long start, long duration){
        JSONObject event = new JSONObject();
        try{
            event.put("dim_event_id", eventId);
            event.put("dim_event_label", label);
            event.put("dim_event_error", label);
            event.put("dim_event_value", value);
            event.put("dim_event_st_time", start);
            event.put("dim_event_dur", duration);
            event.put("dim_page_id",
                    SessionTracker.getInstance().getLastResumeTime());
            event.put("dim_event_owner",
                    SafePay.b().a(AccountManager.getInstance().getUid()));
            // The size is taken once every field is put.
            int eventSize = event.toString().getBytes().length;
            DebugLog.log("wallet_stastics","putEvent:eventSize is:"+eventSize);
            // For example, with cacheSize at 204000, a 900-byte event gives 204900 > 204800, so
            // the event is dropped and nothing is written.
            if((eventSize+cacheSize)>CACHE_MAX_SIZE){
            	DebugLog.log("wallet_stastics","putEvent: size is full!");
            	return;
            }
            addEvent(event);
            // Each accepted event rewrites the whole file at once.
            flushNormalLog(context);
            DebugLog.log("wallet_stastics", "put event:"+event.toString());
        }catch (JSONException e) {
          DebugLog.log("wallet_stastics", e.toString());
        }
    }
    /**
     * 对Exception内容进行存储
     * 
     * @param errEvent
     *            Exception的内容
     */
    public void addException(JSONObject errEvent) {
        synchronized (exceptions) {
            int len = exceptions.length();
            try{
            	exceptions.put(len, errEvent);
			}catch (JSONException e) {
				DebugLog.log("wallet_stastics", e.toString());
			}
        }
    }
    
    public void putSession(String value) {
    	DebugLog.log("wallet_stastics","putSession " + value + " to " + sessions);
    	// A null value throws here.
    	if(value.equals("{}") || value.equals("")){
    	    return;
    	}
        
        synchronized (sessions) {
            try{
    	        JSONObject v = new JSONObject(value);
    	        JSONArray session = new JSONArray();
    	        boolean find = false;
    	        for (int i = 0;i < sessions.length(); i++) {
    	        	JSONObject curr = sessions.getJSONObject(i);
    	        	// If either object lacks dim_sess_id, getLong throws, the catch logs it, and
    	        	// nothing is changed.
    	        	if (curr.getLong("dim_sess_id") == v.getLong("dim_sess_id")) {
    	        		// Every entry with a matching id is replaced by v. For example, [A(1),
    	        		// B(2)] with v of id 2 becomes [A, v]; with v of id 3 it becomes [A, B,
    	        		// v].
    	        		session.put(v);
    	        		find = true;
    	        	} else {
    	        		session.put(curr);
    	        	}
    	        }
    	        if (!find) {
    	        	session.put(v);
    	        }
    	        // Copied into the same array, so the lock other threads hold stays the one in use.
    	        for (int i = 0; i < session.length(); i++) {
    	        	// session is never shorter than sessions, so this overwrites each index and
    	        	// appends one more when no id matched.
    	        	sessions.put(i, session.get(i));
    	        }
    	    }catch (JSONException e) {
    	    	DebugLog.log("wallet_stastics", e.toString());
    		}
        }
    }
    
    /**
     * 对session内容进行存储
     * 
     * @param context
     *            上下文
     * @param value
     *            存储的信息
     */
    public void addSession(Context context,String value){
    	if(value.equals("{}") || value.equals("")){
    	    return;
    	}
        
        // A full cache returns from the method and skips the flush below; a parse failure falls
        // through to it.
        try {
            JSONObject v = new JSONObject(value);
            // The size is measured on the reparsed text, which can differ in spacing from value.
            int currSize = v.toString().getBytes().length;
            DebugLog.log("wallet_stastics","putSession:addSize is:"+currSize);
            if((currSize+cacheSize)>CACHE_MAX_SIZE){
                DebugLog.log("wallet_stastics","putSession: size is full!");
                return;
            }
        	putSession(value);
            DebugLog.log("wallet_stastics", "Load last session:" + v);
        } catch (JSONException e) {
            DebugLog.log("wallet_stastics", "putSession()"+e);
        }
        // 将当前最新的日志也写入缓存文件
        flushNormalLog(context);
    }
}
