/*
 * Holds the data for one side-menu entry: a display name, an int icon value, a position value and
 * a flag for drawing a line. It has plain getters and setters that apply no checks.
 */
package com.ellelor.main.model;

public class LeftMenu {

    private boolean showLine;
    /**
     * The field and both of its accessors share this spelling, so renaming any of them means
     * renaming all three.
     */
    private int leftFragmentPositon;
    private String leftMenuName;
    private int leftMenuIcon;

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public int getLeftFragmentPositon() {
        return leftFragmentPositon;
    }

    public void setLeftFragmentPositon(int leftFragmentPositon) {
        this.leftFragmentPositon = leftFragmentPositon;
    }

    public String getLeftMenuName() {
        return leftMenuName;
    }

    public void setLeftMenuName(String leftMenuName) {
        this.leftMenuName = leftMenuName;
    }

    public int getLeftMenuIcon() {
        return leftMenuIcon;
    }

    public void setLeftMenuIcon(int leftMenuIcon) {
        this.leftMenuIcon = leftMenuIcon;
    }
}
