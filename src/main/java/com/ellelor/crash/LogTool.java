package com.ellelor.crash;
public class LogTool {
}
