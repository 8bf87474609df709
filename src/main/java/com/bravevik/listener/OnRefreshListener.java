/*
 * Callback that is handed the RefreshLayout whose refresh it handles.
 */
package com.bravevik.listener;

import com.bravevik.RefreshLayout;

/**
 * 事件处理
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout layout);
}
