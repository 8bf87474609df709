package com.ellelor.cloud.tools;
public class CommCloudAMInstall {
}
