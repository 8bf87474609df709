package com.ellelor.communication.control;

public class UpgradeControl {
}
