/*
 * Keeps the list of dynamic adverts and mirrors it in a private SharedPreferences file, with one
 * string entry per slot id. The constructor rebuilds the list by passing every stored entry to
 * parseAd. addAd inserts or replaces an advert and writes its entry back in the same key=value
 * form. deleteAllAds empties both the list and the file. getAds hands out the live list.
 */
package com.brarenex.webaccess;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public class AVDynamicAdvertManager {
    private ArrayList<DynamicAdData> ads = new ArrayList<DynamicAdData>(0);

    private final SharedPreferences prefs;
    private SharedPreferences.Editor edit;

    public AVDynamicAdvertManager(Activity activity){
        //get shared preferences
        prefs = activity.getSharedPreferences("AVDynamicAdverts", Activity.MODE_PRIVATE);
        //try reading ads from preferences
        for(Map.Entry<String,?> entry : prefs.getAll().entrySet()) {
            // The entry key itself is not used; parseAd takes slotid from the id= pair inside the
            // stored string.
            ads.add(parseAd(activity, prefs.getString(entry.getKey(), "")));
        }
    }

    /**
     * One advert from its entry of comma-separated key=value pairs, the form addAd writes.
     */
    public static DynamicAdData parseAd(Activity activity, String adString) {
        // Unknown keys are ignored, and missing keys keep their defaults. A bad number throws, and
        // a value containing a comma would be split apart.
        String[] keyValuePairs = adString.split(",");
        DynamicAdData ad = new DynamicAdData(activity);
        for(int i = 0; i < keyValuePairs.length; i++) {
            String pair = keyValuePairs[i];
            if(pair.startsWith("id=")) {
                ad.slotid = pair.substring(3);
            }
            else if(pair.startsWith("updatetime=")) {
                ad.updatetime = Integer.parseInt(pair.substring(11));
            }
            else if(pair.startsWith("adurl=")){
                ad.adurl = pair.substring(6);
            }
            else if(pair.startsWith("imgurl=")){
                ad.imgurl = pair.substring(7);
            }
            else if(pair.startsWith("hd=")) {
                ad.hd = pair.substring(3).equals("true");
            }
            else if(pair.startsWith("x=")) {
                ad.x = Float.parseFloat(pair.substring(2));
            }
            else if(pair.startsWith("y=")) {
                ad.y = Float.parseFloat(pair.substring(2));
            }
            else if(pair.startsWith("active=")) {
                ad.setActive(pair.substring(7).equals("true"));
            }
        }
        return ad;
    }

    public void addAd(DynamicAdData ad) {
        // Presence is checked in the preferences, not in the list. For a known slot, the list
        // entry is replaced only when updatetime differs. For example, stored 5 and incoming 6
        // removes the old object and appends the new one marked updated, so its cached image is
        // downloaded again. With equal times the list keeps the old object.
        if(!prefs.contains(ad.slotid)) {
            ads.add(ad);
        }
        else {
            for(int i = 0; i < ads.size(); i++) {
                if(ads.get(i).slotid.equals(ad.slotid)) {
                    if(ads.get(i).updatetime != ad.updatetime) {
                        ad.setUpdated(true);
                        ads.remove(i);
                        ads.add(ad);

                        // Stops the scan after a replacement, because the appended advert has the
                        // same slotid and would be met again.
                        i = ads.size();
                    }
                }
            }
        }
        edit = prefs.edit();

        // This entry is rewritten every time, and its layout must match parseAd.
        edit.putString(ad.slotid, "id=" + ad.slotid + ",updatetime=" + ad.updatetime +
                ",adurl=" + ad.adurl + ",imgurl=" + ad.imgurl + ",hd=" + (ad.hd? "true" : "false") +
                ",x=" + ad.x + ",y=" + ad.y +
                ",active=" + (ad.getActive()? "true" : "false"));
        edit.commit();
    }

    /**
     * Replaces the list rather than clearing it, so a list obtained earlier from getAds keeps its
     * adverts.
     */
    public void deleteAllAds() {
        ads = new ArrayList<DynamicAdData>(0);
        prefs.edit().clear().commit();
    }

    public ArrayList<DynamicAdData> getAds() {
        return ads;
    }
}
