package com.ellelor.permission;

/**
 * Event posted on the bus when the location permission was granted (required = true) or not.
 */
public class PermissionBean {
    private boolean required;

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
