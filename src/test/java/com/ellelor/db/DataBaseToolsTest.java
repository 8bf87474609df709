/*
 * Checks DataBaseTools, which inserts and selects by table name, against the app database under
 * Robolectric with AppsDeviceParameters as the application. Two BP rows are saved with change
 * types 1 and 2. A plain select returns both, while the select with a trailing true and the
 * ORMLite DAO each return only the first. A swim section is saved to both its main table and its
 * "_up" table, whose columns carry an "_up" suffix. A database stamped as version 12 is then
 * opened through DataBaseHelper to check that the later tables are created by the upgrade.
 */
package com.ellelor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_SwimSection;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.dataLogicUtils.DataBaseOnUpgradeUtils;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRate;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.main.AppsDeviceParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A BP result saved through DataBaseTools' SQL is read back by its own queries and by the ORMLite
 * DAO, from the one database that DataBaseOpenHelper opens and creates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppsDeviceParameters.class)
public class DataBaseToolsTest {

	/**
	 * The id is used for both the measure ID and the data ID. The date is offset by sys so the two
	 * rows differ. The note holds an apostrophe, so reading it back unchanged shows that the SQL
	 * path keeps quotes intact.
	 */
	private static Data_TB_BPMeasureResult bp(String id, int sys, int changeType) {
		Data_TB_BPMeasureResult bp = new Data_TB_BPMeasureResult();
		bp.setBpMeasureID(id);
		bp.setBpDataID(id);
		bp.setiHealthCloud("ann@example.com");
		bp.setSys(sys);
		bp.setDia(82);
		bp.setPulse(71);
		bp.setBpMeasureDate(1700000000L + sys);
		bp.setBpNote("after the walk, it's fine");
		bp.setDeviceType("BP5");
		bp.setChangeType(changeType);
		return bp;
	}

	@Test
	public void bpResultSavedBySqlIsReadBackAndDeletedRowsStayHidden() {
		DataBaseTools tools = new DataBaseTools();
		assertTrue(tools.addData("TB_BPResult", bp("m1", 128, 1)));
		// The second row gets change type 2, which is the row the filtered queries below must
		// leave out.
		assertTrue(tools.addData("TB_BPResult", bp("m2", 141, 2)));

		// Null columns select every column. The where clause is passed as raw SQL text.
		Cursor all = tools.selectData("TB_BPResult", null, "iHealthCloud = 'ann@example.com'");
		assertEquals(2, all.getCount());
		all.close();

		// With the trailing true, the row with change type 2 is hidden, leaving m1 alone.
		Cursor shown = tools.selectData("TB_BPResult", null, "iHealthCloud = 'ann@example.com'", true);
		assertEquals(1, shown.getCount());
		shown.moveToFirst();
		assertEquals("m1", shown.getString(shown.getColumnIndex("bpMeasureID")));
		// sys was set as an int and comes back from the column as the float 128.
		assertEquals(128f, shown.getFloat(shown.getColumnIndex("sys")), 0f);
		assertEquals("after the walk, it's fine", shown.getString(shown.getColumnIndex("bpNote")));
		shown.close();

		// The DAO reads the same database the SQL wrote to, and it also sees only m1.
		List<TBBPResult> fromDao = BPResultDao.getDefault().getBPData("ann@example.com");
		assertEquals(1, fromDao.size());
		assertEquals(82f, fromDao.get(0).getDia(), 0f);
		assertEquals(71, fromDao.get(0).getPulse());
	}

	@Test
	public void swimSectionKeepsTheTrackersDeviceIdBesideItsDataId() {
		// a section as the tracker's swim report builds it: its data ID is the device ID and its times
		Data_TB_SwimSection section = new Data_TB_SwimSection();
		section.setSwimSection_DeviceID("004D32A1B305");
		section.setSwimSection_DataID("004D32A1B30517000000001700001800");
		section.setSwimSection_DeviceSource("AM4");
		section.setSwimSection_StartTime(1700000000L);
		section.setSwimSection_Endtime(1700001800L);
		section.setSwimSection_SwimCoastTime(1800);
		section.setSwimSection_iHealthCloud("ann@example.com");
		DataBaseTools tools = new DataBaseTools();
		// The same bean goes into both the table and its "_up" table, and each insert must report
		// true.
		assertTrue(tools.addData("TB_SwimSection", section));
		assertTrue(tools.addData("TB_SwimSection_up", section));

		Cursor saved = tools.selectData("TB_SwimSection", null, "swimSection_iHealthCloud = 'ann@example.com'");
		saved.moveToFirst();
		assertEquals("004D32A1B305", saved.getString(saved.getColumnIndex("swimSection_DeviceID")));
		assertEquals("004D32A1B30517000000001700001800", saved.getString(saved.getColumnIndex("swimSection_DataID")));
		saved.close();
		// In the "_up" table every column name ends in "_up", so the where clause and the column
		// lookup use those names.
		Cursor queued = tools.selectData("TB_SwimSection_up", null, "swimSection_iHealthCloud_up = 'ann@example.com'");
		queued.moveToFirst();
		assertEquals("004D32A1B305", queued.getString(queued.getColumnIndex("swimSection_DeviceID_up")));
		queued.close();
	}

	@Test
	public void aVersion12DatabaseGetsTheTablesOfEveryLaterStep() {
		Context app = RuntimeEnvironment.getApplication();
		// The database file is opened under the helper's name and its user_version is set to 12
		// before the helper ever opens it, so the helper's open will run the upgrade from 12.
		SQLiteDatabase old = app.openOrCreateDatabase(DataBaseHelper.getDBName(), Context.MODE_PRIVATE, null);
		old.setVersion(12);
		old.close();

		DataBaseHelper helper = new DataBaseHelper(app);
		// getWritableDatabase() runs the upgrade. The query then looks in sqlite_master for the
		// two table names that tableName derives from the bean classes, and a count of 2 means
		// both were created.
		Cursor tables = helper.getWritableDatabase().rawQuery(
				"select name from sqlite_master where type = 'table' and name in (?, ?)",
				new String[]{DataBaseOnUpgradeUtils.tableName(TBTS28BResultUp.class),
						DataBaseOnUpgradeUtils.tableName(TBAM5HeartRate.class)});
		assertEquals(2, tables.getCount());
		tables.close();
		helper.close();
	}
}
