/*
 * Lazily builds one shared instance through a holder class that is initialized on the first
 * getInstance call, and readResolve makes deserialization return that same instance.
 */
package com.ellelor.cloud.dao;

import java.io.Serializable;

public class Singleton implements Serializable {

	public static Singleton getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private Singleton() {

	}

	private static class SingletonHolder {
		static final Singleton INSTANCE = new Singleton();
	}

	private Object readResolve() {
		return getInstance();
	}
}
