/*
 * Gives the HsResult columns a separate table, TB_WEIGHTONLINERESULT_UPLOAD, with nothing added.
 */
package com.ellelor.db.ormlite.ormbean.hs;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_WEIGHTONLINERESULT_UPLOAD")
public class TBHsOnlineResultUp extends HsResult {

}
