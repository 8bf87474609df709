/*
 * Abstract type extending BaseFactory with no members of its own.
 */
package com.ellelor.device.guide.hs.common.controller;

import com.ellelor.baseclass.BaseFactory;

public abstract class DeviceGuideFactory extends BaseFactory {

}
