// Stand-in for AgentWeb (com.just.agentweb, not served by any registry): the one library resource the app
// names, pointed at the framework's own colour.
package com.just.agentweb;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int white = android.R.color.white;

        private color() {
        }
    }
}
