/*
 * Web view with JavaScript enabled that creates one player, device, debug and canvas object, each
 * bound to this activity and view, and registers each for page scripts under its class name.
 */
package com.talvaTia.talvaTiaLib;

import android.webkit.WebView;

public class TalvaTiaWebView extends WebView
{
	TalvaTiaPlayer player;

	TalvaTiaDevice device;

	TalvaTiaDebug debug;

	TalvaTiaCanvas canvas;

	public TalvaTiaWebView(TalvaTiaActivity activity)
	{
		super(activity);
		getSettings().setJavaScriptEnabled(true);
		player = new TalvaTiaPlayer(activity, this);
		device = new TalvaTiaDevice(activity, this);
		debug = new TalvaTiaDebug(activity, this);
		canvas = new TalvaTiaCanvas(activity, this);
		addJavascriptInterface(player, "TalvaTiaPlayer");
		addJavascriptInterface(device, "TalvaTiaDevice");
		addJavascriptInterface(debug, "TalvaTiaDebug");
		addJavascriptInterface(canvas, "TalvaTiaCanvas");
	}
}
