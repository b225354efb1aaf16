/*
 * Collects the page visits of one session as JSON objects and renders them as a session object.
 * Every method synchronizes on the record, so pages can be added on one thread while another takes
 * a snapshot. reset empties the record so that the next addPage starts a new session.
 */
package app.stats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.DebugLog;

/**
 * The current session: the pages shown in it, in order. Its id and start time are the first
 * page's start.
 */
class SessionRecord {
    /**
     * Zero until the first page is added, then that page's start time. Pages starting at 1000 and
     * then 2000 give a session id of 1000.
     */
    private long sessionId;
    /**
     * Overwritten on every addPage, so it holds the end time of the page added last, not the
     * latest end time.
     */
    private long endTime;
    private JSONArray pages = new JSONArray();

    synchronized void addPage(long refPageId, long pageId, String pageName, long duration, long startTime,
                              long endTime, String experimentId, String orderId, String internalId, String extra) {
        if (pages.length() == 0) {
            sessionId = startTime;
        }
        this.endTime = endTime;
        JSONObject page = new JSONObject();
        try {
            page.put("dim_page_ref_id", refPageId);
            page.put("dim_page_id", pageId);
            page.put("dim_page_name", pageName);
            page.put("dim_page_dur", duration);
            page.put("dim_page_st_time", startTime);
            page.put("dim_page_end_time", endTime);
            page.put("dim_experiment_id", experimentId);
            page.put("dim_order_id", orderId);
            page.put("dim_internal_id", internalId);
            page.put("dim_page_extra", extra);
            // The page is appended only if every put succeeded. A JSONException drops the page,
            // but endTime (and sessionId for a first page) has already been changed.
            pages.put(page);
        } catch (JSONException e) {
            DebugLog.log("SessionAnalysis", "addPage " + e);
        }
    }

    /** The session as JSON; "{}" while it holds no page. */
    synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        if (pages.length() == 0) {
            return json;
        }
        try {
            json.put("dim_sess_id", sessionId);
            json.put("dim_sess_st_time", sessionId);
            json.put("dim_sess_end_time", endTime);
            // The pages are copied through their JSON text, so the returned object does not change
            // when later pages are added.
            json.put("pages", new JSONArray(pages.toString()));
        } catch (JSONException e) {
            DebugLog.log("SessionAnalysis", "toJson " + e);
        }
        return json;
    }

    /** Drops every page, so the next page starts a new session. */
    synchronized void reset() {
        sessionId = 0L;
        endTime = 0L;
        pages = new JSONArray();
    }
}
