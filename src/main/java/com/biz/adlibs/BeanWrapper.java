/*
 * Holds the AlarmSettings passed at construction and returns it; there is no setter.
 */
package com.biz.adlibs;

import fenrelix.alarmclock.digital.bean.AlarmSettings;

public class BeanWrapper {
    private AlarmSettings bean;

    public  BeanWrapper(AlarmSettings bean){
        this.bean=bean;
    }

    public AlarmSettings getBean() {
        return bean;
    }
}
