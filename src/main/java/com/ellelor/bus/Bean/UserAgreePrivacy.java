package com.ellelor.bus.Bean;

/**
 * Bus event: the user agreed (or not) to the privacy policy.
 */
public class UserAgreePrivacy {
    private boolean agree;

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
