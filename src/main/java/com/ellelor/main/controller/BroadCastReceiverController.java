/*
 * Controller built on BaseController whose init hook is empty, so it adds no behavior of its own.
 */
package com.ellelor.main.controller;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseController;

/**
 *  BroadCastReceiver
 */
public class BroadCastReceiverController extends BaseController{

	public BroadCastReceiverController(Context context) {
		super(context);
	}

	@Override
	protected void init() {

	}
}
