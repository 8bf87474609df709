package com.ellelor.test.bp.em;

/**
 * The blood pressure units a user can choose. The ordinal is the stored unit code (0 mmHg,
 * 1 kPa); the name is the unit text shown after a pressure.
 */
public enum BpUnit {
    MMHG("mmHg"), KPA("kPa");

    private final String name;

    BpUnit(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
