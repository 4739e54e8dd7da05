/*
 * Decides whether the local clock can be trusted by checking for a VPN and comparing local time
 * with the Date header of an HTTP response. State lives in the "base_sp" SharedPreferences: the
 * fetched network time, when it was fetched, and an is_vpn flag. detectVpn also records its result
 * through IpUtils. checkTimeValid checks in order the stored flag, a live interface scan, and then
 * the time difference. AppContextHolder.isVpnIgnored can turn a VPN result or a large time
 * difference into true.
 */
package com.biz.adlibs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.workout.base.iplogic.IpUtils;
import com.workout.volcano.AppContextHolder;

import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class NetworkTimeChecker implements InstallChecker {
    /**
     * Returns 0 if no network time has been saved yet.
     */
    public static long getNetTime() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("base_sp", Context.MODE_PRIVATE);
        return prefs.getLong("net_ime", 0);
    }

    // The network time is cached for one minute; on failure a time 24 minutes in the past is used.
    public static Date getNetworkDate() {

        try {
            // A hit within one minute either way returns the stored time as it is, not advanced by
            // the time elapsed. Example: if it was saved at 10:00:00 as 09:59:50, a call at
            // 10:00:40 still returns 09:59:50.
            long updateTime = getUpdateTime();

            if (Math.abs(System.currentTimeMillis() - updateTime) < 1 * 60 * 1000) {
                return new Date(getNetTime());
            }

            URL url = new URL("http://www.google.com");

            URLConnection uc = url.openConnection();

            uc.setReadTimeout(15 * 1000);

            uc.setConnectTimeout(15 * 1000);

            uc.connect();

            // getDate gives the Date header in milliseconds, or 0 if the header is absent. A 0 is
            // cached and returned as the epoch, which then fails the 24-minute comparison.
            long date = uc.getDate();
            ((HttpURLConnection) uc).disconnect();

            saveNetTime(date);
            saveUpdateTime(System.currentTimeMillis());

            return new Date(date);
        } catch (Exception e) {
            e.printStackTrace();
            // 24 * 60 * 1000 ms is 24 minutes. checkTimeValid accepts only a difference under 24
            // minutes, so this fallback fails it unless the VPN is ignored. Because it is also
            // cached, calls in the next minute get the same value, which by then is even further
            // off.
            long ltu = System.currentTimeMillis() - 24 * 60 * 1000;
            saveNetTime(ltu);
            saveUpdateTime(System.currentTimeMillis());

            return new Date(ltu);
        }
    }

    /**
     * Returns 0 when unset, so the first getNetworkDate call always misses the one-minute cache.
     */
    public static long getUpdateTime() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("base_sp", Context.MODE_PRIVATE);
        return prefs.getLong("update_ime", 0);
    }


    /**
     * A state saved in IpUtils is returned without scanning. Otherwise only interfaces that are up
     * and have at least one address are examined.
     */
    public static boolean detectVpn() {
        // isUp and getInterfaceAddresses need API level 9. Below that the scan is skipped and
        // false is recorded.
        if (Build.VERSION.SDK_INT >= 9) {

            try {

                if (IpUtils.getInstance().isSaveVpn()) {

                    return IpUtils.getInstance().getVpnState();
                }

                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                if (networkInterfaces != null) {
                    List<NetworkInterface> interfaceList = Collections.list(networkInterfaces);
                    for (NetworkInterface netInterface : interfaceList) {

                        if (netInterface.isUp() && netInterface.getInterfaceAddresses().size() != 0) {

                            // With VPN ignored, the first qualifying interface ends the scan with
                            // false, even if a tun0 appears later in the list.
                            if (AppContextHolder.isVpnIgnored()) {


                                IpUtils.getInstance().saveVpnState(false);
                                IpUtils.getInstance().saveVpnUpdatetime(System.currentTimeMillis());

                                return false;
                            }


                            // Only these two interface names count as a VPN.
                            if ("tun0".equals(netInterface.getName()) || "ppp0".equals(netInterface.getName())) {
                                //   开启了vpn
                                IpUtils.getInstance().saveVpnState(true);
                                IpUtils.getInstance().saveVpnUpdatetime(System.currentTimeMillis());

                                return true;
                            }

                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // Reached on old API levels, after an exception, or when no interface matched.
        IpUtils.getInstance().saveVpnState(false);
        IpUtils.getInstance().saveVpnUpdatetime(System.currentTimeMillis());

        return false;
    }

    /**
     * Writes twice, through apply and then commit. commit is synchronous, so the value is stored
     * before the method returns.
     */
    public static void saveNetTime(long timeUnixStamp) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("base_sp", Context.MODE_PRIVATE);
        prefs.edit().putLong("net_ime", timeUnixStamp).apply();
        prefs.edit().putLong("net_ime", timeUnixStamp).commit();
    }

    public static void saveUpdateTime(long timeUnixStamp) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("base_sp", Context.MODE_PRIVATE);
        prefs.edit().putLong("update_ime", timeUnixStamp).apply();
        prefs.edit().putLong("update_ime", timeUnixStamp).commit();
    }

    /**
     * Reads only the local is_vpn key, which is separate from the state kept by IpUtils.
     */
    public boolean isVpn() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("base_sp", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_vpn", false);
    }

    public void setVpn(boolean isVpn) {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("base_sp", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("is_vpn", isVpn).apply();
        prefs.edit().putBoolean("is_vpn", isVpn).commit();
    }

    /**
     * Returns true when the local clock is accepted.
     */
    @Override
    public boolean checkTimeValid(Context context) {

        // A stored flag short-circuits everything; the result then depends only on isVpnIgnored.
        if (isVpn()) {
            if (AppContextHolder.isVpnIgnored()) {
                return true;
            }

            return false;
        }

        if (detectVpn()) {
            // Persisting the detection makes later calls stop at the stored-flag branch, without a
            // scan or a network request.
            setVpn(true);

            if (AppContextHolder.isVpnIgnored()) {
                return true;
            }

            return false;
        }

        Date networkDate = getNetworkDate();
        if (networkDate != null) {
            // With VPN ignored, a difference over 24 minutes passes here and a smaller one passes
            // below. Only an exactly 24-minute difference falls through.
            if (AppContextHolder.isVpnIgnored() && Math.abs(networkDate.getTime() - System.currentTimeMillis()) > 24 * 60 * 1000) {
                return true;
            }

            // Example: network 10:00 and local 10:10 differ by 10 minutes, so the result is true.
            // Local 10:30 differs by 30 minutes and fails unless the VPN is ignored.
            if (Math.abs(networkDate.getTime() - System.currentTimeMillis()) < 24 * 60 * 1000) {
                return true;
            }
        }


        return false;
    }


}
