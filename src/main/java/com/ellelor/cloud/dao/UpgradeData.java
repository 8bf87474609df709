package com.ellelor.cloud.dao;
public class UpgradeData {
}
