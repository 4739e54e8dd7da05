/*
 * Registers a Kochava tracker whose attribution callback decides the app's channel and reports the
 * install source. Null or empty data, or an "attribution" value of "false", marks the app
 * unattributed. Otherwise network_id selects the fb, adwords or tiktok branch. Each branch builds
 * a utm query and skips it if it equals the last stored one; if not, it stores the query, uploads
 * it through UploadHelper and sets the channel on ChannelConfig, RegionCheck and ATSDK.
 */
package com.biz.adlibs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATSDK;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;
import com.dorrovia.config.YdAppApplication;
import com.ixbedor.UploadHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionTracker {

	public static void initTracker() {
		// Errors from configuring the tracker are printed and swallowed, so initTracker never
		// throws.
		try {
			Tracker.configure(new Tracker.Configuration(YdAppApplication.getAppContext())
					.setAppGuid("YOUR_KOCHAVA_APP_GUID")
					.setAttributionUpdateListener(new AttributionUpdateListener() {
						@Override
						public void onAttributionUpdated(@NonNull String attributionData) {

							try {
								if (null != attributionData && !attributionData.equals("")) {
									String attribution = null;
									try {
										JSONObject jsonObject = new JSONObject(attributionData);
										try {
											attribution = jsonObject.optString("attribution");
										} catch (Exception ignore) {

										}
										// optString gives "" for a missing key, so only the
										// literal string "false" takes this branch; its return
										// also skips the ATSDK channel and the shared fallthrough
										// below.
										if ((null != attribution && attribution.equals("false"))) {
											ChannelConfig.getInstance().setAttributed(false);
											RegionCheck.setAttributed(false);
											return;
										} else {
											final String network_id = jsonObject.optString("network_id");
											final String tracker = jsonObject.optString("tracker");
											final String campaign_name = jsonObject.optString("campaign_name");
											final String campaign_group_name = jsonObject.optString("campaign_group_name");
											final String adgroup_name = jsonObject.optString("adgroup_name");
											final String original_request = jsonObject.optString("original_request");
											// "65" must match exactly while "2909" may appear
											// anywhere in the id, so a network_id of "12909" also
											// takes the fb branch.
											if (network_id.equals("65") || network_id.contains("2909")) {
												AttributionInfo info = new AttributionInfo(YdAppApplication.getAppContext());
												String campaignName = campaign_name + "-kochava";
												// Example: campaign_name "c", campaign_group_name
												// "g" and adgroup_name "a" give
												// "utm_source=fb&utm_medium=banner&utm_campaign=g&key_channel=c-kochava&key_click_id=a";
												// missing fields become empty strings.
												info.utmQuery = "utm_source=fb&utm_medium=banner&utm_campaign=" + campaign_group_name + "&key_channel=" + campaignName + "&key_click_id=" + adgroup_name;
												// The stored key outlives restarts and all three
												// branches share it, so a query is skipped only when
												// it equals the last one uploaded by any branch.
												SharedPreferences pref = YdAppApplication.getAppContext().getSharedPreferences("profile_setting", Context.MODE_PRIVATE);
												String lastUploadData = pref.getString("KEY_TRACKER_LAST_UPLOAD_DATA", null);
												// the same data was already uploaded
												if (null != info.utmQuery && info.utmQuery.equals(lastUploadData)) {
													return;
												} else {
													SharedPreferences.Editor editor = pref.edit();
													// Stored before the upload, so a later callback with
													// the same query is skipped; a failed upload clears it.
													editor.putString("KEY_TRACKER_LAST_UPLOAD_DATA", info.utmQuery).commit();
													String dataString = info.toReportString();
													UploadHelper.uploadReport(YdAppApplication.getAppContext(), dataString);
													ChannelConfig.getInstance().setChannel("fb");
													RegionCheck.setAttributed(true);
													ATSDK.setChannel("fb");
													return;
												}
											} else if (network_id.equals("90") || network_id.equals("5465")) {
												String objKey = "ad_events";
												// original_request must be JSON here; an empty or
												// malformed value throws, and the outer catch
												// returns before any channel is set.
												JSONObject ad_events = new JSONObject(original_request);

												JSONObject postback_info = null;
												if (ad_events.optJSONArray(objKey) != null) {
													// Only the first ad_events entry is read; an empty
													// array throws and ends the callback through the
													// outer catch.
													postback_info = ad_events.optJSONArray(objKey).getJSONObject(0);
												}
												// Without an ad_events array the name falls back to
												// the top-level campaignid, which then fills both
												// utm_campaign and key_channel.
												String campaignName = null != postback_info ? postback_info.optString("campaign_name") : jsonObject.optString("campaignid");
												AttributionInfo info = new AttributionInfo(YdAppApplication.getAppContext());
												info.utmQuery = "utm_source=adwords&utm_medium=banner&utm_campaign=" + campaignName
														+ "&key_channel=" + jsonObject.optString("campaignid") + "&key_click_id=" + 10;

												SharedPreferences pref = YdAppApplication.getAppContext().getSharedPreferences("profile_setting", Context.MODE_PRIVATE);
												String lastUploadData = pref.getString("KEY_TRACKER_LAST_UPLOAD_DATA", null);
												// the same data was already uploaded
												if (null != info.utmQuery && info.utmQuery.equals(lastUploadData)) {
													return;
												} else {
													SharedPreferences.Editor editor = pref.edit();
													editor.putString("KEY_TRACKER_LAST_UPLOAD_DATA", info.utmQuery).commit();
													String dataString = info.toReportString();
													UploadHelper.uploadReport(YdAppApplication.getAppContext(), dataString);
													ChannelConfig.getInstance().setChannel("adwords");
													RegionCheck.setAttributed(true);
													ATSDK.setChannel("adwords");
												}
											} else if (network_id.equals("7117")) { // tiktok
												try {
													// Sends the raw callback text as an event first; its
													// failures are ignored so the report below still
													// runs.
													UploadHelper.uploadEvent(YdAppApplication.getAppContext(), "ball_kochava_" + attributionData, false);
												} catch (Exception e) {
												}
												try {
													// A failure anywhere in this block is caught below,
													// after which the shared fallthrough still sets the
													// channel to "adwords" and marks the app attributed.
													JSONObject original_requestJson = new JSONObject(queryToJson(original_request));
													String site_id = original_requestJson.optString("site_id");
													AttributionInfo info = new AttributionInfo(YdAppApplication.getAppContext());
													info.utmQuery = "utm_source=tiktok&utm_medium=banner&utm_campaign=" + site_id
															+ "&key_channel=" + original_requestJson.optString("sub_site_id") + "&key_click_id=" + original_requestJson.optString("creative_id");
													SharedPreferences pref = YdAppApplication.getAppContext().getSharedPreferences("profile_setting", Context.MODE_PRIVATE);
													String lastUploadData = pref.getString("KEY_TRACKER_LAST_UPLOAD_DATA", null);
													// the same data was already uploaded
													if (null != info.utmQuery && info.utmQuery.equals(lastUploadData)) {
														return;
													} else {
														SharedPreferences.Editor editor = pref.edit();
														editor.putString("KEY_TRACKER_LAST_UPLOAD_DATA", info.utmQuery).commit();
														String dataString = info.toReportString();
														UploadHelper.uploadReport(YdAppApplication.getAppContext(), dataString);
														ChannelConfig.getInstance().setChannel("adwords");
														RegionCheck.setAttributed(true);
														ATSDK.setChannel("tiktok");
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											// Reached after the adwords and tiktok branches and when
											// network_id matches none of them; the fb branch returns
											// before it so its channel stays "fb".
											ChannelConfig.getInstance().setChannel("adwords");
											RegionCheck.setAttributed(true);
										}


									} catch (Exception e) {
										e.printStackTrace();
										return;
									}
								} else {
									// Reached only for null or empty data; a JSON parse failure
									// instead returns without changing the channel.
									ChannelConfig.getInstance().setAttributed(false);
									RegionCheck.setAttributed(false);
									ATSDK.setChannel("unattributed");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					})
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites a query string as a flat JSON object, e.g. "a=1&b=2" gives {"a":"1","b":"2"};
	 * nothing is URL-decoded or escaped, so a value holding "=" or a quote makes new JSONObject
	 * throw.
	 */
	private static String queryToJson(String query) throws JSONException {
		String jsonStr = "{\""+query.replace("=","\":\"").replace("&","\",\"")+"\"}";
		System.out.println(jsonStr);
		return jsonStr;
	}
}
