// Stand-in for the 2D renderer, which this library does not rebuild: TwoDContext shows a plain View,
// and the canvas page takes the scripts that the canvas sends through messagePump().
package com.talvaTia.talvaTiaLib;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

/**
 * Exposes the parent canvas's message queue to a page and owns one 2D context with its own view.
 */
public class DirectCanvas
{
	private final TalvaTiaCanvas canvas;

	private final TwoDContext context;

	public DirectCanvas(Context ctx, TalvaTiaCanvas parentCanvas)
	{
		canvas = parentCanvas;
		context = new TwoDContext(ctx);
	}

	public TwoDContext get2DContext()
	{
		return context;
	}

	/**
	 * Returns the same object as get2DContext().
	 */
	public TwoDContext get2DContextForJS()
	{
		return context;
	}

	public void addMessage(String message)
	{
		canvas.addMessage(message);
	}

	/**
	 * Only this member carries the annotation, so it is the one a page script can call.
	 */
	@JavascriptInterface
	public String messagePump()
	{
		return canvas.messagePump();
	}

	public static class TwoDContext
	{
		private final View view;

		TwoDContext(Context ctx)
		{
			view = new View(ctx);
		}

		public View getView()
		{
			return view;
		}

		/**
		 * A view has a window token only while attached to a window, so this stays false until the
		 * view is added to a shown layout.
		 */
		public boolean isReady()
		{
			return view.getWindowToken() != null;
		}
	}
}
