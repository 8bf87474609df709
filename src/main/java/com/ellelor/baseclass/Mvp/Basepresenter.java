/*
 * Pairs an initialisation hook with a closePresenter hook that takes a destroy flag.
 */
package com.ellelor.baseclass.Mvp;

public interface Basepresenter {
    void initialisation();

    void closePresenter(Boolean isOnDestroy);
}
