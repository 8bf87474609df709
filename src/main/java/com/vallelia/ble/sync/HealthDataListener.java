/*
 * Declares the storage hooks that a sync caller supplies for each kind of health record. Blood
 * pressure, heart rate, sleep, sport and GPS each arrive as a summary object paired with its list
 * of item records. Activity arrives as one object. SyncContext carries one instance as its
 * listener.
 */
package com.vallelia.ble.sync;

import com.vallelia.ble.data.manage.database.HealthActivity;
import com.vallelia.ble.data.manage.database.HealthBloodPressed;
import com.vallelia.ble.data.manage.database.HealthBloodPressedItem;
import com.vallelia.ble.data.manage.database.HealthHeartRate;
import com.vallelia.ble.data.manage.database.HealthHeartRateItem;
import com.vallelia.ble.data.manage.database.HealthSleep;
import com.vallelia.ble.data.manage.database.HealthSleepItem;
import com.vallelia.ble.data.manage.database.HealthSport;
import com.vallelia.ble.data.manage.database.HealthSportItem;
import com.vallelia.ble.gps.database.HealthGps;
import com.vallelia.ble.gps.database.HealthGpsItem;

import java.util.List;

public interface HealthDataListener {

    void saveBloodPressed(HealthBloodPressed healthBloodPressed, List<HealthBloodPressedItem> healthBloodPressedItemList);

    void saveHeartRate(HealthHeartRate healthHeartRate, List<HealthHeartRateItem> healthHeartRateItemList);

    void saveSleep(HealthSleep healthSleepItem, List<HealthSleepItem> healthSleepItemList);

    void saveSport(HealthSport healthSport, List<HealthSportItem> healthSportItemList);

    /**
     * Activity is the only kind saved without an item list.
     */
    void saveActivity(HealthActivity healthActivity);

    void saveGpsData(HealthGps healthGps, List<HealthGpsItem> healthGpsItemList);
}
