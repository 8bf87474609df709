// Stand-in for Google Play services Fitness (not served by any registry): the points of one source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints;

    private DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        this.dataSource = dataSource;
        this.dataPoints = Collections.unmodifiableList(dataPoints);
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }

    public static final class Builder {
        private final DataSource dataSource;
        private final List<DataPoint> points = new ArrayList<>();

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public Builder add(DataPoint point) {
            if (point.getDataSource() != dataSource) {
                throw new IllegalArgumentException("Data point belongs to another data source");
            }
            points.add(point);
            return this;
        }

        /**
         * This builder stays usable and can build again, unlike Google's, which throws
         * IllegalStateException when mutated or built after build().
         */
        public DataSet build() {
            return new DataSet(dataSource, new ArrayList<>(points));
        }
    }
}
