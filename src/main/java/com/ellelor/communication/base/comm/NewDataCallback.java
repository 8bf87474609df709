package com.ellelor.communication.base.comm;

public interface NewDataCallback {
}
