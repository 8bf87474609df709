package com.ellelor.communication.utils;

public class MD5 {
}
