package com.syveren.fannyfoozle_;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
