package com.ly.sdk;

import java.util.Properties;

/**
 * The SDK params of the game, read from the params file in assets. A value that can't be read as
 * asked throws, so a broken params file fails the plug-in's init.
 */
public class SDKParams {

	private final Properties configs;

	public SDKParams(Properties configs) {
		this.configs = configs;
	}

	/** The value as written, or null when the key is missing. */
	public String getString(String key) {
		String value = configs.getProperty(key);
		return value == null ? null : value.trim();
	}

	public int getInt(String key) {
		return Integer.parseInt(getString(key));
	}

	public boolean getBoolean(String key) {
		String value = getString(key);
		if ("true".equalsIgnoreCase(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value)) {
			return false;
		}
		throw new IllegalArgumentException(key + " is not a boolean: " + value);
	}
}
