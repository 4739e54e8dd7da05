/*
 * Turns a five-field rule string from the shared preferences file into a ConfigEntry of
 * millisecond intervals, a count cap and an enabled flag. loadConfig picks one of two preference
 * keys, hands the string to parseConfig, and calls parseConfig again with a built-in string if the
 * first call threw or nothing was read. The class is a singleton created on first getInstance
 * through the nested holder class. It keeps no state, so every loadConfig call reads the
 * preferences afresh.
 */
package com.biz.adlibs;

import com.workout.base.iplogic.IpUtils;
import com.workout.base.preferences.SharedPreferencesUtil;

public class AdShowConfig {
    /**
     * Passes the empty string as the default for a key that was never written.
     */
    public static String getPreference(String key) {
        return SharedPreferencesUtil.get("default_sharepreferences_file_name").getString(key, "");
    }
    private static final class InstanceHolder {
        private static AdShowConfig INSTANCE= new AdShowConfig();
    }

    public static AdShowConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AdShowConfig() {

    }

   /**
    * Domestic region or special country reads "volcano_config", everywhere else
    * "volcano_org_config". Any parse failure, such as fewer than five fields or a non-numeric
    * field, falls back to the built-in defaults.
    */
   public ConfigEntry loadConfig() {
          String config = getPreference("volcano_config");
          String orgConfig = getPreference("volcano_org_config");
          // If either test is true, volcano_config is used; both keys are read before the choice
          // is made.
          boolean isDomestic = RegionCheck.isDomesticRegion() || IpUtils.getInstance().checkSpeciaCountry();
          if(!isDomestic) {
              config = orgConfig;
          }
          ConfigEntry entry = null;
          if(config != null) {
              try {
                  entry = parseConfig(config);
              }catch (Throwable e) {
                  e.printStackTrace();
              }
          }
          // Reached both when no string was read and when parsing threw. For example, a stored
          // "1,2,3" has three fields, so parts[3] throws ArrayIndexOutOfBoundsException, the
          // exception is caught, and the defaults replace the whole entry rather than single
          // fields.
          if(entry == null) {
              try {
                  // Defaults: enabled, first interval 40 h = 144,000,000 ms, second 1 h =
                  // 3,600,000 ms, max count 5, expiry 2 days = 172,800,000 ms.
                  entry = parseConfig("1,40,1,5,2");
              }catch (Throwable e) {
                  e.printStackTrace();
              }
          }
          return entry;
   }

   /**
    * Expects five comma-separated fields: flag, first interval in hours, second interval in hours,
    * max count, expiry in days. Only "1" enables. Extra fields are ignored.
    */
   private ConfigEntry parseConfig(String config) {
        // split drops trailing empty strings, so "1,40,1,5," yields only four parts and fails at
        // parts[4].
        String parts[] = config.split(",");
        // Any other text, including "0", " 1" or "true", disables.
        boolean enabled = "1".equals(parts[0]);
        // The long literal makes this a long multiplication, so large hour values do not overflow
        // int.
        long firstIntervalMillis = Integer.parseInt(parts[1]) * 3600000l;
        long secondIntervalMillis = Integer.parseInt(parts[2]) * 3600000l;
        int maxCount = Integer.parseInt(parts[3]);
        // Days times 86,400,000 ms, again in long arithmetic.
        long expiryTime = Integer.parseInt(parts[4]) * 86400000l;
        // The raw string is passed along, but ConfigEntry does not keep it.
        return new ConfigEntry(config,enabled,firstIntervalMillis,secondIntervalMillis,maxCount,expiryTime);
    }



    /**
     * Holds the parsed values; no method changes them after construction.
     */
    public static class ConfigEntry{
        private boolean enabled;
        private long firstIntervalMillis;
        private long secondIntervalMillis;
        private int maxCount;
        private long expiryMillis;

        /**
         * orgConfig is accepted and dropped, and expiryTime is stored as expiryMillis.
         */
        public ConfigEntry( String orgConfig,boolean enabled,
               long firstIntervalMillis, long secondIntervalMillis,
               int maxCount, long expiryTime) {
            this.enabled = enabled;
            this.firstIntervalMillis = firstIntervalMillis;
            this.secondIntervalMillis = secondIntervalMillis;
            this.maxCount = maxCount;
            this.expiryMillis = expiryTime;
        }

        public long getExpiryMillis() {
            return expiryMillis;
        }

        public long getSecondIntervalMillis() {
            return secondIntervalMillis;
        }

        public long getFirstIntervalMillis() {
            return firstIntervalMillis;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getMaxCount() {
            return maxCount;
        }
    }
}
