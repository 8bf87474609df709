package com.ellelor.communication.manager;

public enum DiscoveryTypeEnum {
}
