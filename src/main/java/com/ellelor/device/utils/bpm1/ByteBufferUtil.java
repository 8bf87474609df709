package com.ellelor.device.utils.bpm1;

/**
 * The device layer's byte helpers, under the name the BPM1 setup code imports.
 */
public class ByteBufferUtil extends com.ellelor.communication.tools.ByteBufferUtil {
}
