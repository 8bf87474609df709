/*
 * Writes TBTS28BResultUp rows through the ORMLite DAO that BaseDao provides. One method copies
 * separate values into a new row and inserts it, another deletes rows by user, and getDefault
 * returns one shared instance that a holder class creates on first use.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.therm;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResultUp;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;

public class TS28BResultUpDao extends BaseDao<TBTS28BResultUp>
{
	private String					TAG	= TS28BResultUpDao.class.getName();
	
	static class Nested {
		private static TS28BResultUpDao mDefaultInstance = new TS28BResultUpDao();
	}

	public TS28BResultUpDao()
	{
		super(TBTS28BResultUp.class);
	}

	public boolean insertTBTS28BLiveResultUpload(
	        String MechineDeviceID,
	        String MechineType,
	        String PhoneDataID,
	        long MeasureTime,
	        float Result,
	        String Note,
	        long NoteDate,
	        int Timezone,
	        long LastChangeTime,
	        int ResultSource,
	        int ChangeType,
	        String UsedUserid,
	        String Usedusername)
	{
		// Each argument goes to the setter with the same name, except iHealthID, which is taken
		// from AppsDeviceParameters.CurrentUser_Name rather than from a parameter; the return
		// value is whatever BaseDao.insert reports.
		TBTS28BResultUp mTB150CellResultUp = getNewObject();

		mTB150CellResultUp.setMechineDeviceID(MechineDeviceID);
		mTB150CellResultUp.setMechineType(MechineType);
		mTB150CellResultUp.setPhoneDataID(PhoneDataID);
		mTB150CellResultUp.setMeasureTime(MeasureTime);
		mTB150CellResultUp.setResult(Result);
		mTB150CellResultUp.setNote(Note);
		mTB150CellResultUp.setNoteDate(NoteDate);
		mTB150CellResultUp.setTimezone(Timezone);
		mTB150CellResultUp.setLastChangeTime(LastChangeTime);
		mTB150CellResultUp.setResultSource(ResultSource);
		mTB150CellResultUp.setChangeType(ChangeType);
		mTB150CellResultUp.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
		mTB150CellResultUp.setUsedUserid(UsedUserid);
		mTB150CellResultUp.setUsedUserName(Usedusername);
		return insert(mTB150CellResultUp);
	}

	@Override
	public TBTS28BResultUp getNewObject()
	{
		return new TBTS28BResultUp();
	}

	public Boolean deleteByiHealthId(String id)
	{
		Boolean flag = false;
		try
		{
			DeleteBuilder<TBTS28BResultUp, Integer> deleteBuilder = this.getDao().deleteBuilder();
			// Matches rows whose iHealthID or UsedUsername equals id; flag stays false if the
			// delete throws.
			deleteBuilder.where().eq("iHealthID", id).or().eq("UsedUsername", id);
			flag = this.delete(deleteBuilder);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}
	
	public static TS28BResultUpDao getDefault() {
		return Nested.mDefaultInstance;
	}
}
