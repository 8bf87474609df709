/*
 * Holds one timeline entry: a type flag, SECTION or ITEM, plus header text, both fixed at
 * construction, and the day's AmDetailBean, the only part replaceable through setAmDetailBean.
 */
package com.ellelor.timeline.ListAm;

import com.ellelor.test.am.bean.AmDetailBean;

public class AmSectionBean {
    public final static int SECTION = 1;
    public final static int ITEM = 0;
    public final int type;
    public final String SectionText;
    public AmDetailBean amDetailBean;

    public AmSectionBean(int type, String sectionText,AmDetailBean amDetailBean) {
        this.type = type;
        SectionText = sectionText;
        this.amDetailBean = amDetailBean;
    }

    public int getType() {
        return type;
    }

    public String getSectionText() {
        return SectionText;
    }
    public AmDetailBean getAmDetailBean() {
        return amDetailBean;
    }

    public void setAmDetailBean(AmDetailBean amDetailBean) {
        this.amDetailBean = amDetailBean;
    }
}
