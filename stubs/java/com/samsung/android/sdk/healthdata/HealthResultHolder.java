/* Stand-in for the Samsung Health SDK's HealthResultHolder (see HealthDataStore). */
package com.samsung.android.sdk.healthdata;

/** The outcome of a request, handed to its listener on the main thread. */
public class HealthResultHolder<T extends HealthResultHolder.BaseResult> {

    public interface ResultListener<T> {
        void onResult(T result);
    }

    public static class BaseResult {
        public static final int STATUS_SUCCESSFUL = 1;
        public static final int STATUS_FAILED = 4;

        private final int status;
        private final int count;

        public BaseResult(int status, int count) {
            this.status = status;
            this.count = count;
        }

        public int getStatus() {
            return status;
        }

        public int getCount() {
            return count;
        }
    }

    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    public T await() {
        return result;
    }

    public void setResultListener(final ResultListener<T> listener) {
        if (listener != null) {
            HealthDataStore.MAIN.post(() -> listener.onResult(result));
        }
    }
}
