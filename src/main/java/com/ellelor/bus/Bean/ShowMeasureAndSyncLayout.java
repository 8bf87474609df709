/*
 * Event payload whose public flag is set by the constructor.
 */
package com.ellelor.bus.Bean;

public class ShowMeasureAndSyncLayout {
    public boolean showOrNot;
    public ShowMeasureAndSyncLayout(boolean showOrNot){
        this.showOrNot=showOrNot;
    }
}
