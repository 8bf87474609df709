package com.ellelor.communication.tools;

public class Hs5DataUtil {
}
