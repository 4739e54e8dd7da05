/*
 * A plain mutable holder whose fields UploadDbManager copies to and from the table's columns.
 */
package com.biz.adlibs;

/**
 * One queued stat row: its protocol type, report text and GMT+8 time.
 */
public class UploadRecord {
    public int type;
    public String content;
    public String time;
}
