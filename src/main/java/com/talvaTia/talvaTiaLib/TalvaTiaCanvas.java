/*
 * Runs app JavaScript in an off-screen WebView wired to a DirectCanvas 2D renderer, whose own view
 * is placed behind the activity's other content. On the first load call, the renderer view is
 * added to the activity root once. A background thread then waits until the renderer reports ready
 * and loads a local loader page that is given the app script and app info. The execute and eval
 * methods forward script to the renderer's message queue through the hidden view, while a separate
 * locked string queue is filled by addMessage and drained by messagePump. The show and hide
 * methods only toggle the activity's arView, and the chrome client turns JS alerts into dialogs.
 */
package com.talvaTia.talvaTiaLib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvaTia.talvaTiaLib.util.Debug;

import java.util.ArrayList;

public class TalvaTiaCanvas extends TalvaTiaCommand
{
	/**
	 * Built in the constructor, so the renderer bridge and JS interfaces exist before load is ever
	 * called.
	 */
	CanvasWebView hiddenView;

	/**
	 * Guards the messages queue; since it is set to this, it is the same monitor that synchronized
	 * load holds.
	 */
	final Object lock;

	/** Constructor.
	 *
	 * @param parentActivity The parent activity
	 * @param parentWebView The parent web view
	 */
	public TalvaTiaCanvas(TalvaTiaActivity parentActivity, TalvaTiaWebView parentWebView)
	{
		super(parentActivity, parentWebView);
		hiddenView = new CanvasWebView(parentActivity);
		lock = this;
		messages = new ArrayList<String>(0);
	}

	public void resetCanvas()
	{
		//TODO: is this right?
	}

	/**
	 * Set only inside synchronized load, so the renderer view is attached and the root turned
	 * black at most once per instance.
	 */
	private boolean viewAdded;

	synchronized public void load(final String relativeUrl)   //canvas loads
	{
		if (!viewAdded){
			viewAdded = true;
			hiddenView.addRendererView();
			// The background change must run on the UI thread, because views may only be changed
			// there.
			TalvaTiaActivity.sharedActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TalvaTiaActivity.sharedActivity.root.setBackgroundColor(Color.BLACK);
				}
			});
		}

		// Polls off the caller's thread every 100 ms until the renderer is ready; an interrupt is
		// only printed and polling goes on.
		Thread th = new Thread()
		{
			@Override
			public void run()
			{
				DirectCanvas.TwoDContext renderer = hiddenView.directCanvas.get2DContext();

				while (!renderer.isReady())
				{
					try
					{
						sleep(100);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}

				//TODO we need a compatibility check here?

				String [] appInfo = activity.getAppInfo2();
				// appInfo index 0 is sent as the name and index 2 as the release; each value is
				// encoded, so "js/app.js" becomes "js%2Fapp.js".
				String url = "http://localhost:58888/canvas_loader.html?appJS=" + Uri.encode(relativeUrl) + "&appName=" + Uri.encode(appInfo[0]) + "&appRelease=" + Uri.encode(appInfo[2]);
				hiddenView.loadUrl(url);
			}

		};
		th.start();
	}

	public void show()
	{
		activity.arView.setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		activity.arView.setVisibility(View.INVISIBLE);
	}

	public void execute(String strJavascript)
	{
		hiddenView.addMessage(strJavascript);
	}

	public void eval(String strJavascript)
	{

		hiddenView.addMessage(strJavascript);

	}

	public void reset()
	{

	}

	public void setFPS(int fps)
	{

	}

	private ArrayList<String> messages;

	/**
	 * Takes the oldest entry first and returns null when the queue is empty: after adding "a" and
	 * then "b", calls return "a", then "b", then null.
	 */
	public String messagePump()
	{
		String msg = null;

		synchronized (lock)
		{
			if (messages.size() > 0)
			{
				msg = messages.remove(0);
			}
		}

		return msg;
	}

	public void addMessage(String msg)
	{
		synchronized (lock)
		{
			messages.add(msg);
		}
	}


	class CanvasWebView extends WebView  {

     	 /**
     	  * Created by bindBrowser and exposed to page JS both as DirectCanvas and, through its 2D
     	  * context, as DirectCanvas2DContext.
     	  */
     	 DirectCanvas directCanvas;


		/** Constructor.
		 *  @param context The context
		 */
		public CanvasWebView(Context context) {
			super(context);


			setWebChromeClient(new CanvasChromeClient(activity));
			setWebViewClient(new CanvasWebViewClient());

			// Set web settings
			final WebSettings settings = getSettings();
			//todo: are all of these settings necessary?
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setGeolocationEnabled(true);
			settings.setDatabaseEnabled(true);

			String databasePath = activity.baseDir().getAbsolutePath() + "/talvatia.db";
			settings.setDatabasePath(databasePath);

			settings.setDomStorageEnabled(true);

			this.clearCache(true);

			bindBrowser();
		}

		public void bindBrowser()
		{
			directCanvas = new DirectCanvas(getContext(), TalvaTiaCanvas.this);
			addJavascriptInterface(directCanvas, "DirectCanvas");
			addJavascriptInterface(directCanvas.get2DContextForJS(), "DirectCanvas2DContext");

			// Player, device and debug objects are shared with the parent web view, so the canvas
			// page sees the same instances.
			addJavascriptInterface(webview.player, "TalvaTiaPlayer");
			addJavascriptInterface(webview.device, "TalvaTiaDevice");
			addJavascriptInterface(webview.debug, "TalvaTiaDebug");
		}

		public void addRendererView()
		{
			// Does nothing if the renderer has no view. Otherwise the view is first removed from
			// any old parent, since Android refuses to add a view that already has one.
			if (directCanvas.get2DContext().getView() != null)
			{

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
					try {
							if (activity.root != null)
							{
								View v = directCanvas.get2DContext().getView();
								ViewParent vp = v.getParent();

								if (vp != null && ViewGroup.class.isAssignableFrom(vp.getClass()))
								{
									((ViewGroup)vp).removeView(v);
								}

								// Index 0 places the renderer below the root's other children.
								activity.root.addView(v, 0);

								vp = v.getParent();

								if (vp != null && ViewGroup.class.isAssignableFrom(vp.getClass()))
								{
									// Logs the root's child count after the add.
									int c = ((ViewGroup)vp).getChildCount();

									Log.i("[talvaTia]", c + "");
								}
							}

						}
						catch (Exception e)
						{
							Log.d("[talvaTia]", "directCanvas load - tried to add view when already added");
						}

					}
				});
			}
		}

		public void addMessage(String message)
		{
			// Goes to the DirectCanvas queue, not to TalvaTiaCanvas.messages.
			directCanvas.addMessage(message);
		}

	}

	/**
	 * Each override only calls the WebViewClient default.
	 */
	private class CanvasWebViewClient extends WebViewClient {

		/** Fires when page finishes loading */

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/** Override page loading */

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * Fires when a page resource is loaded
		 */

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	}

	/** Create chrome client */

	private class CanvasChromeClient extends WebChromeClient {
		Context mCtx;

		CanvasChromeClient(Context ctx)
		{
			mCtx = ctx;
		}

		/** Show javascript alerts */

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

			// Format alert pop-up box
			AlertDialog.Builder alertBldr = new AlertDialog.Builder(mCtx);
			alertBldr.setMessage(message);
			alertBldr.setTitle(url.substring(url.lastIndexOf('/') + 1));

			// Display message
			alertBldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertBldr.show();
			// Confirms at once, so the script does not wait for OK; returning true marks the alert
			// as handled.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
								  String defaultValue, JsPromptResult result) {

			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		public void onConsoleMessage(String message, int lineNumber, String sourceID) {


			// Console output is logged as "source: Line n : message" only while a debugger is
			// attached.
			if (Debug.isDebuggerConnected())
			{
				Log.d("TalvaTiaLog",sourceID +": Line "+Integer.toString(lineNumber)+" : "+message);
			}

		}

	}

}
