/*
 * Base for script-facing objects, holding the activity and web view they serve.
 */
package com.talvaTia.talvaTiaLib;

public class TalvaTiaCommand
{
	TalvaTiaActivity activity;

	TalvaTiaWebView webview;

	public TalvaTiaCommand(TalvaTiaActivity parentActivity, TalvaTiaWebView parentWebView)
	{
		activity = parentActivity;
		webview = parentWebView;
	}
}
