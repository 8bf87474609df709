/*
 * Gives the HsResult columns their own table, TB_WEIGHTOFFLINERESULT_UPLOAD, with no added fields.
 */
package com.ellelor.db.ormlite.ormbean.hs;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_WEIGHTOFFLINERESULT_UPLOAD")
public class TBHsOfflineResultUp extends HsResult {

}
