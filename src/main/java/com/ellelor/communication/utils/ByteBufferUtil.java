package com.ellelor.communication.utils;

public class ByteBufferUtil {
}
