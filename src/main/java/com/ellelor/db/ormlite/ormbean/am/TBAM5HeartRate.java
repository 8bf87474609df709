/*
 * Binds the heart-rate bean's inherited columns to table TB_Am5HeartRate.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_Am5HeartRate")
public class TBAM5HeartRate extends TBAM5HeartRateBean {
}
