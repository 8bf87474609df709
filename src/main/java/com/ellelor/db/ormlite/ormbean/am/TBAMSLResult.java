/*
 * Binds table TB_AmslResult to the columns declared in TBAMSLResultBean.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_AmslResult")
public class TBAMSLResult extends TBAMSLResultBean {

}
