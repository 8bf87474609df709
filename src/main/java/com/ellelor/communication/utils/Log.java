package com.ellelor.communication.utils;

public class Log {
}
