package com.ellelor.cloud.dao;
public class Ads {
}
