/*
 * Decides whether an ad may show by reading the shared show config and the stored first and last
 * version records. It returns false when the config is missing, when either version record is
 * missing, or when showing is disabled. Otherwise it checks elapsed time against the update wait
 * for update users, or against the install wait for everyone else.
 */
package com.biz.adlibs;

import android.content.Context;

import com.workout.base.VersionPreferenceStorage;

/**
 * 用户之前没有更新, 离用户第一次安装版本的时间需大于等于配置的安装等待时间
 * <p/>
 * 用户之前有更新, 离用户刚刚更新版本的时间需大于等于配置的更新等待时间
 */
public class InstallDelayPolicy implements InstallChecker {
    @Override
    public boolean canShow(Context context) {
        //读取是否允许展示广告及等待时间配置
        AdShowConfig.ConfigEntry config = AdShowConfig.getInstance().loadConfig();
        if (config == null) {
            return false;
        }
        final boolean enabled = config.isEnabled();
        final long delayInstall = config.getFirstIntervalMillis(); //第一次安装需要等待
        final long delayInterval = config.getSecondIntervalMillis(); //升级更新需要等待

        final boolean isUpdateUser = VersionPreferenceStorage.isUpdateUser();
        final VersionPreferenceStorage.Version firstVersion = VersionPreferenceStorage.getFirstVersion();
        final VersionPreferenceStorage.Version lastVersion = VersionPreferenceStorage.getLastVersion();
        // Without both version records the method falls through to false, even if the config
        // enables showing.
        if (firstVersion != null && lastVersion != null) {
            if (!enabled) {
                return false;// 配置不允许弹出
            }
            // 更新用户
            if (isUpdateUser) {
                // Math.abs means a clock set backwards still counts as elapsed distance. For
                // example, with a one-day interval and an update one hour ago, withinDelay is true
                // and showing is refused.
                final boolean withinDelay = Math.abs(System.currentTimeMillis() - lastVersion.getUpdateMillis()) < delayInterval;
                // 更新后的等待时间内,则不允许弹出
                if (withinDelay) {
                    return false;
                }
            } else {
                // 非更新用户
                final boolean withinDelay = Math.abs(System.currentTimeMillis() - firstVersion.getUpdateMillis()) < delayInstall;
                // 首次安装后的等待时间内,则不允许弹出
                if (withinDelay) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
