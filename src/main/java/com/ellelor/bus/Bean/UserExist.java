/*
 * Holds one flag: setExist writes it and isDestory reads it.
 */
package com.ellelor.bus.Bean;

public class UserExist {
    private boolean exist;

    public boolean isDestory() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
