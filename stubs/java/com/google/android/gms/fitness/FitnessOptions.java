// Stand-in for Google Play services Fitness (not served by any registry): the data types and
// sessions an app asks to write.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.HashMap;
import java.util.Map;

public final class FitnessOptions {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    final Map<Object, Integer> access;

    private FitnessOptions(Map<Object, Integer> access) {
        this.access = access;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitnessOptions && access.equals(((FitnessOptions) o).access);
    }

    @Override
    public int hashCode() {
        return access.hashCode();
    }

    public static final class Builder {
        private final Map<Object, Integer> access = new HashMap<>();

        /**
         * Any int is stored as the access type here, while Google's builder rejects anything but
         * ACCESS_READ or ACCESS_WRITE with IllegalArgumentException.
         */
        public Builder addDataType(DataType dataType, int accessType) {
            access.put(dataType, accessType);
            return this;
        }

        public Builder accessActivitySessions(int accessType) {
            access.put("activity_sessions", accessType);
            return this;
        }

        public Builder accessSleepSessions(int accessType) {
            access.put("sleep_sessions", accessType);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(new HashMap<>(access));
        }
    }
}
