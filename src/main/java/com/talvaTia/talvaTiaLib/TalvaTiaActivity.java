/*
 * Builds the screen as one FrameLayout holding an empty arView beneath a TalvaTiaWebView, keeps
 * the latest instance in a static field, and reports the app's label, package name and version
 * name.
 */
package com.talvaTia.talvaTiaLib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.File;

public class TalvaTiaActivity extends Activity
{
	static TalvaTiaActivity sharedActivity;

	FrameLayout root;

	FrameLayout arView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Each onCreate overwrites this, so it points at the most recently created activity.
		sharedActivity = this;
		root = new FrameLayout(this);
		arView = new FrameLayout(this);
		// Add order sets stacking and indexes: arView is child 0, drawn under the web view at
		// child 1.
		root.addView(arView);
		root.addView(new TalvaTiaWebView(this));
		setContentView(root);
	}

	public String[] getAppInfo2()
	{
		try
		{
			PackageManager pm = getPackageManager();
			return new String[] { getApplicationInfo().loadLabel(pm).toString(), getPackageName(), pm.getPackageInfo(getPackageName(), 0).versionName };
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException(e);
		}
	}

	public File baseDir()
	{
		return getFilesDir();
	}
}
