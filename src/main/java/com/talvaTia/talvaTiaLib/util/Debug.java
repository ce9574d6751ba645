/*
 * Passes Android's check for an attached debugger straight through.
 */
package com.talvaTia.talvaTiaLib.util;

public class Debug
{
	public static boolean isDebuggerConnected()
	{
		return android.os.Debug.isDebuggerConnected();
	}
}
