/*
 * Receives event reports as module, action and label strings, optionally with a count or extra
 * arguments; the ACTION_ constants give fixed values for the action argument.
 */
package com.taobao.downloader.adapter;

/**
 * needs to implement the event
 * 
 *
 */
public interface EventListener {
	
	public static final String ACTION_ADD="add";
	public static final String ACTION_CANCEL="cancel";
	public static final String ACTION_MODIFY="modify";
	public static final String ACTION_RESUME="resume";
	public static final String ACTION_CALLBACK="callback";
	public static final String ACTION_ALL_CALLBACK="allcallback";
	public static final String ACTION_SUSPEND="suspend";

	void onEvent(String module,String action,String page);

	void onEventWithCount(String module,String action,String label,int count);

	void onEventDetail(String module,String action,String label,String count,String extraArgs);



}
