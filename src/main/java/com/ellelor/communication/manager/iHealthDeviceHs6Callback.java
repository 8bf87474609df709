package com.ellelor.communication.manager;

public interface iHealthDeviceHs6Callback {
}
