/*
 * Queues stat records in a local database by numeric type (19 user, 101 operation, 41 log, 45
 * pending), then uploads them in batches to the stat service. Each upload method reads one type
 * from UploadDbManager, joins the record contents with newlines through joinVlogs, and POSTs a
 * JSON body holding that string and the type as protocolId. Each request gets its own Volley
 * queue, which a response or error callback stops. Records are deleted from the database only
 * after a successful response, so a failed upload leaves them to be sent again on a later call.
 * Type 41 log reports skip the database and go to a separate endpoint.
 */
package com.ixbedor.collect;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.biz.adlibs.DeviceHelper;
import com.biz.adlibs.LogStub;
import com.biz.adlibs.UploadDbManager;
import com.biz.adlibs.UploadRecord;
import com.biz.adlibs.ClientInfo;
import com.biz.adlibs.DeviceInfo;
import com.biz.adlibs.BootReportInfo;
import com.biz.adlibs.AdRequestInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatUploader {
    /** Scheme and host of the stat service; the system property stat.server or a test may point it elsewhere. */
    public static String statServer = System.getProperty("stat.server", "http://stat.example");

    /**
     * Second attempt for type 19 records after uploadUserStat fails. It queries the database again
     * rather than reusing the failed batch, so any record added in the meantime is also sent. A
     * failure here is not retried; it is reported through addLogData instead.
     */
    protected static void retryUploadUserData(final Context context) {
        try {
            // Everything currently stored with type 19 goes out in one batch; the shared records
            // table is filtered by this type code.
            final List<UploadRecord> dataList = UploadDbManager.getInstance(context).queryItemsForUpload(19);
            final String dataStr = joinVlogs(dataList);
            // joinVlogs returns an empty string for a null or empty list, so no queue or request
            // is created when there is nothing to send.
            if (TextUtils.isEmpty(dataStr)) {
                return;
            }

            // A new queue is created for every upload and stopped in whichever callback runs, so
            // its threads do not outlive the single request.
            final RequestQueue queue = Volley.newRequestQueue(context);
            // The current time in the query string makes each request URL unique; the server
            // receives no other timestamp from this code.
            Request request = new StringRequest(Request.Method.POST, statServer + "/stat_service/api/v2/uploadStat?timemills=" + System.currentTimeMillis(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Deletes exactly the records that were read and sent. Records inserted
                        // after the query stay stored for the next upload.
                        UploadDbManager.getInstance(context).deleteItems(dataList);
                        queue.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // VolleyError messages are often null or empty, so the prefix is used
                        // alone in that case. With a message it is appended directly, with no
                        // separator.
                        String errorMsg = error.getMessage();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "retryUploadUserData error" + errorMsg;
                        } else {
                            errorMsg = "retryUploadUserData error";
                        }
                        // addLogData both sends this text at once to the log endpoint and stores
                        // it as a type 41 record.
                        addLogData(context, errorMsg);
                        queue.stop();
                    } catch (Exception ignored) {
                    }
                }
            }) {
                // Body is JSON of the form {"vlog": "<contents joined by newlines>", "protocolId":
                // 19}, encoded as UTF-8. If building it fails, null is returned and the request
                // goes out without a body.
                @Override
                public byte[] getBody() {
                    JSONObject param = new JSONObject();
                    try {
                        param.put("vlog", dataStr);
                        param.put("protocolId", 19);
                        return param.toString().getBytes("utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                // Every request carries the product id, the record type as log_id, and the
                // device's country and app version. A failure inside DeviceHelper leaves the
                // headers added so far and drops the rest.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Content-Type", "application/json");
                        headers.put("product_id", "73");
                        headers.put("log_id", "" + 19);
                        headers.put("country", DeviceHelper.getCountry(context));
                        headers.put("version", "" + DeviceHelper.getVersion(context));
                        String vlog = dataStr;
                        // The vlog header holds only the newest record of the batch, not the whole
                        // body. For three records "a","b","c" the body carries "a\nb\nc" and the
                        // header carries "c". For one record both carry the same text.
                        if (dataList != null && dataList.size() > 1) {
                            vlog = dataList.get(dataList.size() - 1).content;
                        }
                        headers.put("vlog", vlog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return headers;
                }
            };

            // 30 second timeout with one automatic retry, so one call can make at most two network
            // attempts before the error listener runs.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告请求属性
     */
    protected static void addAdRequestInfo(Context context, AdRequestInfo info) {
        // Stores an already built ad request report as a type 101 record, to be sent later by
        // uploadOperaData. Nothing is sent here.
        try {
            String dataStr = info.buildReport();
            LogStub.logEvent("StatUtil", "statOperaData add =" + dataStr);
            UploadRecord record = new UploadRecord();
            record.type = 101;
            record.content = dataStr;
            record.time = DeviceInfo.currentGmt8Time();
            List<UploadRecord> dataList = new ArrayList<UploadRecord>();
            dataList.add(record);
            UploadDbManager.getInstance(context).insertItems(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加广告操作数据
     */
    protected static void addOperaData(Context context, int reqType, String strAdunitID, String eventType) {
        try {
            // Same result as addAdRequestInfo, except that the report is built here from the
            // request type, ad unit id and event type.
            AdRequestInfo info = new AdRequestInfo(context, reqType, strAdunitID, eventType);
            String dataStr = info.buildReport();
            UploadRecord record = new UploadRecord();
            record.type = 101;
            record.content = dataStr;
            record.time = DeviceInfo.currentGmt8Time();
            List<UploadRecord> dataList = new ArrayList<UploadRecord>();
            dataList.add(record);
            LogStub.logEvent("StatUtil", "statOperaData add : " + dataStr);
            UploadDbManager.getInstance(context).insertItems(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加广告上下文数据
     */
    protected static void addLogData(Context context, String errorMsg) {
        try {
            // The error text is sent right away. This call is the first step: ClientInfo is built
            // outside uploadLogData's try block, so if that throws, the catch below runs and no
            // type 41 record is stored.
            uploadLogData(context, errorMsg);

            // A second ClientInfo is built for the stored copy, so its report reflects the device
            // state at this moment.
            ClientInfo info = new ClientInfo(context, errorMsg);
            String content = info.toReportString();

            UploadRecord record = new UploadRecord();
            record.type = 41;
            record.content = content;
            record.time = DeviceInfo.currentGmt8Time();
            List<UploadRecord> dataList = new ArrayList<UploadRecord>();
            dataList.add(record);
            UploadDbManager.getInstance(context).insertItems(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加激活、启动信息
     */
    protected static void addUserData(Context context) {
        try {
            // Boot or activation report, stored as type 19. uploadUserStat sends it later, and
            // retryUploadUserData does so after a failed first attempt.
            BootReportInfo info = new BootReportInfo(context);
            String dataStr = info.toReportString();

            LogStub.logEvent("StatUtil", "statUserData dataStr =" + dataStr);

            UploadRecord record = new UploadRecord();
            record.type = 19;
            record.content = dataStr;
            record.time = DeviceInfo.currentGmt8Time();
            List<UploadRecord> dataList = new ArrayList<UploadRecord>();
            dataList.add(record);
            UploadDbManager.getInstance(context).insertItems(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告数据，
     */
    protected static synchronized void uploadAdData(final Context context) {
        // Synchronized on the class, so two threads cannot both pass the one-minute check below
        // and start two uploads of the same records.
        try {
            SharedPreferences preferences = context.getSharedPreferences("profile_setting", Context.MODE_PRIVATE);
            long lastUploadTime = preferences.getLong("key_102_last_upload_timemills", 0);
            long now = System.currentTimeMillis();
            // Upload at most once per 60000 ms. For example, a call 45 seconds after the last
            // recorded time returns without doing anything. The default of 0 lets the first call
            // through.
            if ((now - lastUploadTime) < (1000 * 60)) {
                return;
            }
            // The timestamp is written before the database is read, so a call that finds no
            // records still starts a new one-minute wait. commit() writes to disk synchronously.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("key_102_last_upload_timemills", System.currentTimeMillis());
            editor.commit();

            // Reads records of type 102. No method in this class stores that type.
            final List<UploadRecord> dataList = UploadDbManager.getInstance(context).queryItemsForUpload(102);
            final String dataStr = joinVlogs(dataList);
            if (TextUtils.isEmpty(dataStr)) {
                return;
            }
            // dataList cannot be null here, because joinVlogs would have returned an empty string
            // and the method would already have returned.
            LogStub.logEvent("StatUtil", "uploadAdData dataList_AD size  =" + dataList.size());

            final RequestQueue queue = Volley.newRequestQueue(context);
            Request request = new StringRequest(Request.Method.POST, statServer + "/stat_service/api/v2/uploadStat?timemills=" + System.currentTimeMillis(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        UploadDbManager.getInstance(context).deleteItems(dataList);
                        queue.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the records stay in the database untouched. They are sent again
                    // on the next call after the one-minute window.
                    queue.stop();
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject param = new JSONObject();
                    try {
                        param.put("vlog", dataStr);
                        // protocolId and the log_id header always carry the same type code, here
                        // 102.
                        param.put("protocolId", 102);

                        return param.toString().getBytes("utf-8");
                    } catch (JSONException e) {

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Content-Type", "application/json");
                        headers.put("product_id", "73");
                        headers.put("log_id", "" + 102);
                        headers.put("country", DeviceHelper.getCountry(context));
                        headers.put("version", "" + DeviceHelper.getVersion(context));
                        String vlog = dataStr;
                        if (dataList != null && dataList.size() > 1) {
                            vlog = dataList.get(dataList.size() - 1).content;
                        }
                        headers.put("vlog", vlog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return headers;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报操作数据，
     */
    protected static void uploadOperaData(final Context context) {
        try {
            // Sends the type 101 records stored by addAdRequestInfo and addOperaData. Unlike
            // uploadAdData this method has no time limit, so every call with stored records makes
            // a request.
            final List<UploadRecord> dataList = UploadDbManager.getInstance(context).queryItemsForUpload(101);
            final String dataStr = joinVlogs(dataList);
            if (TextUtils.isEmpty(dataStr)) {
                return;
            }
            final RequestQueue queue = Volley.newRequestQueue(context);
            Request request = new StringRequest(Request.Method.POST, statServer + "/stat_service/api/v2/uploadStat?timemills=" + System.currentTimeMillis(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        UploadDbManager.getInstance(context).deleteItems(dataList);
                        queue.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // No retry and no logging: failed operation records stay stored until the next
                    // call.
                    queue.stop();
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject param = new JSONObject();
                    try {
                        param.put("vlog", dataStr);
                        param.put("protocolId", 101);

                        return param.toString().getBytes("utf-8");
                    } catch (JSONException e) {

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Content-Type", "application/json");
                        headers.put("product_id", "73");
                        headers.put("log_id", "" + 101);
                        headers.put("country", DeviceHelper.getCountry(context));
                        headers.put("version", "" + DeviceHelper.getVersion(context));
                        String vlog = dataStr;
                        if (dataList != null && dataList.size() > 1) {
                            vlog = dataList.get(dataList.size() - 1).content;
                        }
                        headers.put("vlog", vlog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return headers;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报用户行为数据
     */
    public static void uploadUserStat(final Context context) {
        // The only public entry point. It sends type 19 records and, on failure, hands off to
        // retryUploadUserData, so one call can produce up to four network attempts.
        try {
            final List<UploadRecord> dataList = UploadDbManager.getInstance(context).queryItemsForUpload(19);
            final String dataStr = joinVlogs(dataList);
            // Logs the whole joined batch, including an empty string when there is nothing to
            // send.
            LogStub.logEvent("StatUtil", "uploadUserStat dataStr =" + dataStr);
            if (TextUtils.isEmpty(dataStr)) {
                return;
            }
            final RequestQueue queue = Volley.newRequestQueue(context);
            Request request = new StringRequest(Request.Method.POST, statServer + "/stat_service/api/v2/uploadStat?timemills=" + System.currentTimeMillis(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        UploadDbManager.getInstance(context).deleteItems(dataList);

                        queue.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // The retry is queued on a new RequestQueue before this queue is stopped,
                        // so stopping this one does not cancel the retry.
                        StatUploader.retryUploadUserData(context);
                        queue.stop();
                    } catch (Exception ignored) {
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject param = new JSONObject();
                    try {
                        param.put("vlog", dataStr);
                        param.put("protocolId", 19);
                        return param.toString().getBytes("utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Content-Type", "application/json");
                        headers.put("product_id", "73");
                        headers.put("log_id", "" + 19);
                        headers.put("country", DeviceHelper.getCountry(context));
                        headers.put("version", "" + DeviceHelper.getVersion(context));
                        String vlog = dataStr;
                        if (dataList != null && dataList.size() > 1) {
                            vlog = dataList.get(dataList.size() - 1).content;
                        }
                        headers.put("vlog", vlog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return headers;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one error report straight to the upload41Stat endpoint without using the database. A
     * failure is only logged, never retried or stored.
     */
    protected static void uploadLogData(final Context context, String errorMsg) {
        // The report is built outside the try block, so an exception from ClientInfo or
        // toReportString reaches the caller.
        ClientInfo info = new ClientInfo(context, errorMsg);
        final String dataStr = info.toReportString();
        try {
            if (TextUtils.isEmpty(dataStr)) {
                return;
            }
            final RequestQueue queue = Volley.newRequestQueue(context);
            Request request = new StringRequest(Request.Method.POST, statServer + "/stat_service/api/v2/upload41Stat?timemills=" + System.currentTimeMillis(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    queue.stop();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                }
            }) {
                @Override
                public byte[] getBody() {
                    // The report is sent as raw bytes in the platform's default charset, not
                    // wrapped in JSON like the other uploads.
                    return dataStr.getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    try {
                        // The content type is application/xml rather than JSON, matching the raw
                        // body above.
                        headers.put("Content-Type", "application/xml");
                        headers.put("product_id", "73");
                        headers.put("log_id", "" + 41);
                        headers.put("country", DeviceHelper.getCountry(context));
                        headers.put("version", "" + DeviceHelper.getVersion(context));
                        // Here the whole report is also sent as the vlog header, because there is
                        // only one record and nothing to trim.
                        headers.put("vlog", dataStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return headers;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报45数据
     */
    protected static void uploadPendingData(Context context) {
        // Sends every stored type 45 record as one batch through uploadPendingList.
        List<UploadRecord> dataList = UploadDbManager.getInstance(context).queryItemsForUpload(45);
        uploadPendingList(context, dataList);
    }

    /**
     * Sends a single new type 45 record straight away. It is not stored first; it reaches the
     * database only if the upload fails and the error listener inserts it.
     */
    protected static void addPendingData(Context context, String dataStr) {
        UploadRecord record = new UploadRecord();
        record.type = 45;
        record.content = dataStr;
        record.time = DeviceInfo.currentGmt8Time();
        List<UploadRecord> dataList = new ArrayList<UploadRecord>();
        dataList.add(record);
        uploadPendingList(context, dataList);
    }

    /**
     * Shared sender for type 45 records, whether they came from the database or were just built by
     * addPendingData. A null list is ignored; an empty list stops at the empty-string check below.
     */
    protected static void uploadPendingList(final Context context, final List<UploadRecord> dataList) {
        if (dataList == null) {
            return;
        }

        try {
            final String dataStr = joinVlogs(dataList);
            if (TextUtils.isEmpty(dataStr)) {
                return;
            }
            final RequestQueue queue = Volley.newRequestQueue(context);
            Request request = new StringRequest(Request.Method.POST, statServer + "/stat_service/api/v2/uploadStat?timemills=" + System.currentTimeMillis(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Deletes the sent records. For a list built by addPendingData they were
                        // never stored, so there is nothing in the database to match.
                        UploadDbManager.getInstance(context).deleteItems(dataList);
                        queue.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {

                        // Clears KEY_TRACKER_LAST_UPLOAD_DATA in the same preferences file that
                        // uploadAdData uses, so whatever reads that key no longer sees a last
                        // upload value.
                        SharedPreferences preferences = context.getSharedPreferences("profile_setting", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("KEY_TRACKER_LAST_UPLOAD_DATA", null);
                        editor.commit();

                        // Stores the failed batch so that a later uploadPendingData call sends it
                        // again.
                        UploadDbManager.getInstance(context).insertItems(dataList);
                        queue.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject param = new JSONObject();
                    try {
                        param.put("vlog", dataStr);
                        // The type 45 body has the same JSON shape as the other database uploads;
                        // only the protocolId differs.
                        param.put("protocolId", 45);
                        return param.toString().getBytes("utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    try {
                        headers.put("Content-Type", "application/json");
                        headers.put("product_id", "73");
                        headers.put("log_id", "" + 45);
                        headers.put("country", DeviceHelper.getCountry(context));
                        headers.put("version", "" + DeviceHelper.getVersion(context));
                        String vlog = dataStr;
                        if (dataList != null && dataList.size() > 1) {
                            vlog = dataList.get(dataList.size() - 1).content;
                        }
                        headers.put("vlog", vlog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return headers;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins record contents in list order with a single "\n" between them and none after the last.
     * For example "a","b" gives "a\nb" and one record gives its content unchanged. A null list or
     * an empty list gives "", which callers treat as nothing to send.
     */
    protected static String joinVlogs(List<UploadRecord> dataList) {
        if (dataList == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < dataList.size(); i++) {
            // A record whose content is null is appended as the text "null", since
            // StringBuffer.append does that for a null String.
            buffer.append(dataList.get(i).content);
            // The separator is skipped only after the last index, so there is no trailing newline.
            if (i != (dataList.size() - 1)) {
                buffer.append("\n");
            }
        }
        return buffer.toString();
    }
}
