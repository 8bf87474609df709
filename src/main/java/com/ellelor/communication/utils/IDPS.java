package com.ellelor.communication.utils;

/**
 * A device's identity, under the name some callers import.
 */
public class IDPS extends com.ellelor.communication.manager.IDPS {
}
