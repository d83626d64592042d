/*
 * Base screen: onCreate sets the theme from getThemeResource before super.onCreate, so the window
 * is built with it. initActivity then installs the layout through setContentLayout and the title
 * from getActivityTitle. Subclasses fill in the abstract hooks and may override the theme and the
 * empty refreshAds.
 */
package com.mivorio.dev623845.app673217;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen: applies the theme before the activity is created, sets the content layout and
 * title, and declares the hooks that each screen fills in.
 */
public abstract class MivorioActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeResource());
		super.onCreate(savedInstanceState);
	}

	protected void initActivity() {
		setContentLayout();
		setTitle(getActivityTitle());
	}

	protected int getThemeResource() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	public void refreshAds() {
	}

	protected abstract String getActivityType();

	protected abstract String getActivityTitle();

	protected abstract boolean hasActivitySetting();

	protected abstract void setContentLayout();

	public abstract String[] getActivityClasses();

	protected abstract boolean isDetailScreen();

	/**
	 * Reads a boolean setting from the default shared preferences. "none" names no setting.
	 */
	static class SettingChecker {
		boolean check(Context context, String setting) {
			// "none" short-circuits before the preferences are read, and a key that was never
			// stored reads as false.
			return !"none".equals(setting) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(setting, false);
		}
	}
}
