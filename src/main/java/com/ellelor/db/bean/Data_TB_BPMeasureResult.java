package com.ellelor.db.bean;

import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;

/**
 * One blood-pressure result as the older screens and DataBaseTools name it: the same row of
 * TB_BPResult / TB_BPResult_up as TBBPResult, so either can be handed where the other is taken.
 */
public class Data_TB_BPMeasureResult extends TBBPResult {
}
