package com.ellelor.test.hs.em;

/**
 * The weight units a user can choose. The ordinal is the stored unit code (0 kg, 1 lb, 2 st);
 * the name is the unit text shown after a weight.
 */
public enum HsUnit {
    KG("kg"), LB("lb(s)"), ST("st");

    private final String name;

    HsUnit(String name) {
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
