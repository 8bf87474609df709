/*
 * Maps every HsResult column to the TB_WEIGHTONLINERESULT table without adding fields.
 */
package com.ellelor.db.ormlite.ormbean.hs;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_WEIGHTONLINERESULT")
public class TBHsOnlineResult extends HsResult {

}
