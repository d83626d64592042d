package com.mivorio.dev623845.app673217;

/**
 * Stand-in for the ad network's settings: only the banner positions the screens name.
 */
public class AdSettings {
	public enum Position {
		CONTENT
	}
}
