package com.ellelor.baseclass;

/**
 * Base of the result, landscape trend and dialog-like screens: a BaseActivity that is kept in
 * ExitApplication and listens on the bus like the others.
 */
public class BaseActivityCommon extends BaseActivity {
}
