/*
 * Command object registered as TalvaTiaPlayer; it adds no members of its own.
 */
package com.talvaTia.talvaTiaLib;

public class TalvaTiaPlayer extends TalvaTiaCommand
{
	public TalvaTiaPlayer(TalvaTiaActivity parentActivity, TalvaTiaWebView parentWebView)
	{
		super(parentActivity, parentWebView);
	}
}
