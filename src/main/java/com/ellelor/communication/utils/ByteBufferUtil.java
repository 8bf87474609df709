package com.ellelor.communication.utils;

/**
 * The same helpers as communication.tools.ByteBufferUtil, under the name some callers import.
 */
public class ByteBufferUtil extends com.ellelor.communication.tools.ByteBufferUtil {
}
