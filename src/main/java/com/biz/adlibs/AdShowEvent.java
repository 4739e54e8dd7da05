package com.biz.adlibs;

/**
 * Posted on EventBus when a theme page is tapped, asking for an ad to be shown. It carries no
 * data.
 */
public class AdShowEvent {
}
