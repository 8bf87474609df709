/* Stand-in for the Samsung Health SDK's HealthDataResolver (see HealthDataStore). */
package com.samsung.android.sdk.healthdata;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/** Inserts, reads, updates and deletes the records of a data type in the store. */
public class HealthDataResolver {

    private final HealthDataStore store;

    /**
     * The handler is ignored, and every request runs at once on the calling thread and returns its
     * result already built, whereas the Samsung Health SDK carries out requests asynchronously and
     * reports results through the handler.
     */
    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
    }

    /** Which records a request applies to; a record without the property never matches. */
    public abstract static class Filter {
        abstract boolean matches(HealthData data);

        public static Filter and(final Filter first, final Filter... others) {
            return new Filter() {
                @Override
                boolean matches(HealthData data) {
                    if (!first.matches(data)) {
                        return false;
                    }
                    for (Filter other : others) {
                        if (!other.matches(data)) {
                            return false;
                        }
                    }
                    return true;
                }
            };
        }

        public static <T> Filter eq(final String property, final T value) {
            return new Filter() {
                @Override
                boolean matches(HealthData data) {
                    Object own = data.values.get(property);
                    if (own instanceof Number && value instanceof Number) {
                        return ((Number) own).doubleValue() == ((Number) value).doubleValue();
                    }
                    return own != null && own.equals(value);
                }
            };
        }

        public static <T extends Number> Filter greaterThanEquals(final String property, final T value) {
            return new Filter() {
                @Override
                boolean matches(HealthData data) {
                    Object own = data.values.get(property);
                    return own instanceof Number && ((Number) own).doubleValue() >= value.doubleValue();
                }
            };
        }
    }

    public static class InsertRequest {
        private final String dataType;
        private final List<HealthData> items = new ArrayList<>();

        InsertRequest(String dataType) {
            this.dataType = dataType;
        }

        public void addHealthData(HealthData data) {
            items.add(data);
        }

        public void addHealthData(List<HealthData> data) {
            items.addAll(data);
        }

        public static class Builder {
            private String dataType;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public InsertRequest build() {
                return new InsertRequest(dataType);
            }
        }
    }

    public static class UpdateRequest {
        private final String dataType;
        private final Filter filter;
        private final HealthData data;

        UpdateRequest(String dataType, Filter filter, HealthData data) {
            this.dataType = dataType;
            this.filter = filter;
            this.data = data;
        }

        public static class Builder {
            private String dataType;
            private Filter filter;
            private HealthData data;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public Builder setHealthData(HealthData data) {
                this.data = data;
                return this;
            }

            public UpdateRequest build() {
                return new UpdateRequest(dataType, filter, data);
            }
        }
    }

    public static class DeleteRequest {
        private final String dataType;
        private final Filter filter;

        DeleteRequest(String dataType, Filter filter) {
            this.dataType = dataType;
            this.filter = filter;
        }

        public static class Builder {
            private String dataType;
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public DeleteRequest build() {
                return new DeleteRequest(dataType, filter);
            }
        }
    }

    public static class ReadRequest {
        private final String dataType;
        private final String[] properties;
        private final Filter filter;

        ReadRequest(String dataType, String[] properties, Filter filter) {
            this.dataType = dataType;
            this.properties = properties;
            this.filter = filter;
        }

        public static class Builder {
            private String dataType;
            /**
             * With no properties set, read builds a cursor with no columns, so each matching
             * record becomes an empty row, whereas the Samsung Health SDK returns all properties
             * when none are named.
             */
            private String[] properties = new String[0];
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setProperties(String[] properties) {
                this.properties = properties;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public ReadRequest build() {
                return new ReadRequest(dataType, properties, filter);
            }
        }
    }

    /** The records read, as a cursor with one column per requested property. */
    public static class ReadResult extends HealthResultHolder.BaseResult {
        private final Cursor cursor;

        ReadResult(Cursor cursor) {
            super(STATUS_SUCCESSFUL, cursor.getCount());
            this.cursor = cursor;
        }

        public Cursor getResultCursor() {
            return cursor;
        }
    }

    /**
     * No permission is checked here or in any other request, although the Samsung Health SDK
     * refuses reads and writes of a data type the user has not granted, throwing a
     * SecurityException.
     */
    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        List<HealthData> table = HealthDataStore.table(request.dataType);
        synchronized (HealthDataStore.class) {
            long now = System.currentTimeMillis();
            for (HealthData data : request.items) {
                data.values.put("datauuid", UUID.randomUUID().toString());
                data.values.put("pkg_name", store.packageName());
                data.values.put("deviceuuid", data.getSourceDevice());
                if (!data.values.containsKey("create_time")) {
                    data.values.put("create_time", now);
                }
                data.values.put("update_time", now);
                table.add(data);
            }
        }
        HealthDataStore.changed(request.dataType);
        return done(request.items.size());
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> update(UpdateRequest request) {
        int count = 0;
        synchronized (HealthDataStore.class) {
            for (HealthData data : HealthDataStore.table(request.dataType)) {
                if (request.filter == null || request.filter.matches(data)) {
                    data.values.putAll(request.data.values);
                    data.values.put("update_time", System.currentTimeMillis());
                    count++;
                }
            }
        }
        HealthDataStore.changed(request.dataType);
        return done(count);
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> delete(DeleteRequest request) {
        int count = 0;
        synchronized (HealthDataStore.class) {
            Iterator<HealthData> it = HealthDataStore.table(request.dataType).iterator();
            while (it.hasNext()) {
                if (request.filter == null || request.filter.matches(it.next())) {
                    it.remove();
                    count++;
                }
            }
        }
        HealthDataStore.changed(request.dataType);
        return done(count);
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        MatrixCursor cursor = new MatrixCursor(request.properties);
        synchronized (HealthDataStore.class) {
            for (HealthData data : HealthDataStore.table(request.dataType)) {
                if (request.filter != null && !request.filter.matches(data)) {
                    continue;
                }
                Object[] row = new Object[request.properties.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = data.values.get(request.properties[i]);
                }
                cursor.addRow(row);
            }
        }
        return new HealthResultHolder<>(new ReadResult(cursor));
    }

    private static HealthResultHolder<HealthResultHolder.BaseResult> done(int count) {
        return new HealthResultHolder<>(new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL, count));
    }
}
