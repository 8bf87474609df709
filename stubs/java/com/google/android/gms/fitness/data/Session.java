// Stand-in for Google Play services Fitness (not served by any registry): a named time span such as a night's sleep.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class Session {
    private final String name;
    private final String identifier;
    private final String description;
    private final long startMillis;
    private final long endMillis;
    private final String activity;

    private Session(Builder b) {
        name = b.name;
        identifier = b.identifier;
        description = b.description;
        startMillis = b.startMillis;
        endMillis = b.endMillis;
        activity = b.activity;
    }

    public static final class Builder {
        private String name;
        private String identifier;
        private String description;
        private long startMillis;
        private long endMillis;
        private String activity;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            startMillis = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            endMillis = unit.toMillis(time);
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Session build() {
            // Only the start time is checked, so an end time at or before the start is accepted
            // here, though the Google Fit Session builder rejects a nonzero end time that is not
            // later than the start.
            if (startMillis <= 0) {
                throw new IllegalStateException("Start time should be set");
            }
            return new Session(this);
        }
    }
}
