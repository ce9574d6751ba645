/*
 * Command object registered as TalvaTiaDevice; it adds no members of its own.
 */
package com.talvaTia.talvaTiaLib;

public class TalvaTiaDevice extends TalvaTiaCommand
{
	public TalvaTiaDevice(TalvaTiaActivity parentActivity, TalvaTiaWebView parentWebView)
	{
		super(parentActivity, parentWebView);
	}
}
