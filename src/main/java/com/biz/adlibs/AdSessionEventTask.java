/*
 * Turns the payload into a string in doInBackground, then in onPostExecute passes it to
 * onEventResult, which forwards it with the event time to each ad session from AdSessionManager
 * whose lllllliiOlllllllllllliiiio0() value is in adIds, before running the base class's handling.
 */
package com.biz.adlibs;

import java.util.HashSet;

import org.json.JSONObject;

public class AdSessionEventTask extends BaseEventTask {

    public AdSessionEventTask(AsyncTaskBase.JsonSource source, HashSet<String> adIds, JSONObject payload, long time) {
        super(source, adIds, payload,time);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String eventPayload =  buildPayload(objects);
        return eventPayload;
    }

    /**
     * Does nothing when AdSessionManager.getInstance() returns null, and an empty adIds set means
     * no session is notified.
     */
    private void notifyAdSessions(String eventPayload) {
        AdSessionManager adSessionManager = AdSessionManager.getInstance();
        if(adSessionManager != null) {
            for(com.iab.omid.library.ironsrc.adsession.llllllii0OlllllllllllliiiiOo0 adSession : adSessionManager.getSessions()) {
                if(!adIds.contains(adSession.lllllliiOlllllllllllliiiio0())) continue;
                adSession.lllllliiOlllllllllllliiiio0O().llllllii0OlllllllllllliiiiOoO(eventPayload, time);
            }
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        String eventPayload = (String)o;
        onEventResult(eventPayload);
    }

    @Override
    protected void onEventResult(String eventPayload) {
        notifyAdSessions(eventPayload);
        super.onEventResult(eventPayload);
    }

    /**
     * Ignores its arguments and returns the whole payload as JSON text.
     */
    protected String buildPayload(Object... objects) {
        return payload.toString();
    }
}
