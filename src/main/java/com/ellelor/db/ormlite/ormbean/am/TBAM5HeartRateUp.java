/*
 * Stores the same heart-rate columns in the separate table TB_Am5HeartRateUp.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_Am5HeartRateUp")
public class TBAM5HeartRateUp extends TBAM5HeartRateBean {
}
