/*
 * Holds one list row: type marks it as a section header (SECTION) or a reading (ITEM), SectionText
 * carries the header or date label, and tbbpResult the reading, the only field that can be
 * replaced after construction.
 */
package com.ellelor.timeline.ListBp.Bean;

import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;

public class SectionBean {

    public TBBPResult tbbpResult;
    public final int type;
    public final String SectionText;

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public SectionBean(int type, String SectionText, TBBPResult tbbpResult) {

        this.type = type;
        this.SectionText = SectionText;
        this.tbbpResult = tbbpResult;
    }
    public int getType() {
        return type;
    }

    public String getSectionText() {
        return SectionText;
    }

    public TBBPResult getTbbpResult() {
        return tbbpResult;
    }

    public void setTbbpResult(TBBPResult tbbpResult) {
        this.tbbpResult = tbbpResult;
    }
}
