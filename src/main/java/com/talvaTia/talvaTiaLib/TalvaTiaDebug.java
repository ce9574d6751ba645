/*
 * Command object registered as TalvaTiaDebug; it adds no members of its own.
 */
package com.talvaTia.talvaTiaLib;

public class TalvaTiaDebug extends TalvaTiaCommand
{
	public TalvaTiaDebug(TalvaTiaActivity parentActivity, TalvaTiaWebView parentWebView)
	{
		super(parentActivity, parentWebView);
	}
}
