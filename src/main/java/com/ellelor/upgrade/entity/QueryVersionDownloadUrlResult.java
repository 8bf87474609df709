package com.ellelor.upgrade.entity;

public class QueryVersionDownloadUrlResult {
}
