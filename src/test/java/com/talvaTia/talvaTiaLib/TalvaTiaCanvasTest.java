/*
 * Robolectric tests that start TalvaTiaActivity, take the main web view and the canvas object
 * bound to it, then check how the canvas wires its hidden web view, inserts the renderer, loads
 * its page, toggles arView, queues scripts and answers script alerts.
 */
package com.talvaTia.talvaTiaLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TalvaTiaCanvasTest
{
	private TalvaTiaActivity activity;

	private WebView main;

	private TalvaTiaCanvas canvas;

	@Before
	public void start()
	{
		activity = Robolectric.setupActivity(TalvaTiaActivity.class);
		// Child 1 because onCreate adds arView first and the web view second.
		main = (WebView) activity.root.getChildAt(1);
		canvas = (TalvaTiaCanvas) shadowOf(main).getJavascriptInterface("TalvaTiaCanvas");
	}

	@Test
	public void startBindsTheCanvasAndItsCommands()
	{
		assertSame(activity.root, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertSame(activity.arView, activity.root.getChildAt(0));
		// The hidden web view gets bindings of its own: the DirectCanvas and its 2D context under
		// separate names.
		ShadowWebView hidden = shadowOf(canvas.hiddenView);
		assertTrue(hidden.getJavascriptInterface("DirectCanvas") instanceof DirectCanvas);
		assertTrue(hidden.getJavascriptInterface("DirectCanvas2DContext") instanceof DirectCanvas.TwoDContext);
		for (String name : new String[] { "TalvaTiaPlayer", "TalvaTiaDevice", "TalvaTiaDebug" })
		{
			Object command = shadowOf(main).getJavascriptInterface(name);
			assertTrue(command instanceof TalvaTiaCommand);
			// The hidden view shares the very same command objects as the main view.
			assertSame(command, hidden.getJavascriptInterface(name));
		}
	}

	@Test
	public void loadAddsTheRendererOnceAndLoadsTheCanvasPage() throws InterruptedException
	{
		canvas.load("game.js");
		// A second load checks that the renderer view is inserted only once.
		canvas.load("game.js");
		View renderer = canvas.hiddenView.directCanvas.get2DContext().getView();
		assertSame(renderer, activity.root.getChildAt(0));
		// Three children: the renderer, inserted at index 0 beneath arView, then arView, then the
		// main web view.
		assertEquals(3, activity.root.getChildCount());
		assertEquals(Color.BLACK, ((ColorDrawable) activity.root.getBackground()).getColor());
		String url = null;
		// Polls up to 50 times with 100 ms sleeps, about five seconds in all, stopping at the
		// first recorded URL.
		for (int i = 0; i < 50 && url == null; i++)
		{
			Thread.sleep(100);
			url = shadowOf(canvas.hiddenView).getLastLoadedUrl();
		}
		// The query carries the script name passed to load, plus the app name and release.
		assertEquals("http://localhost:58888/canvas_loader.html?appJS=game.js&appName=talvaTiaLib&appRelease=1.0", url);
	}

	@Test
	public void hideThenShowTogglesTheArView()
	{
		canvas.hide();
		// hide leaves arView INVISIBLE rather than GONE, so it keeps its layout space.
		assertEquals(View.INVISIBLE, activity.arView.getVisibility());
		canvas.show();
		assertEquals(View.VISIBLE, activity.arView.getVisibility());
	}

	@Test
	public void theCanvasPagePumpsScriptsInOrder()
	{
		canvas.execute("a()");
		canvas.eval("b()");
		DirectCanvas direct = (DirectCanvas) shadowOf(canvas.hiddenView).getJavascriptInterface("DirectCanvas");
		// execute and eval feed one queue that messagePump drains first in, first out, returning
		// null once it is empty.
		assertEquals("a()", direct.messagePump());
		assertEquals("b()", direct.messagePump());
		assertNull(direct.messagePump());
	}

	@Test
	public void aJavaScriptAlertShowsADialogAndConfirms()
	{
		final boolean[] confirmed = new boolean[1];
		// The one-element array lets the lambda store the result it receives.
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		shadowOf(canvas.hiddenView).getWebChromeClient().onJsAlert(canvas.hiddenView, "http://localhost:58888/canvas_loader.html", "hi", result);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title is the last path segment of the page URL; the message is the alert text.
		assertEquals("canvas_loader.html", shadowOf(dialog).getTitle().toString());
		assertEquals("hi", shadowOf(dialog).getMessage().toString());
		// The result is already confirmed when onJsAlert returns, with no button pressed in the
		// test.
		assertTrue(confirmed[0]);
	}
}
