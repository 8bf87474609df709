package com.ellelor.test.hs.utils;

import static org.junit.Assert.assertEquals;

import com.ellelor.test.hs.em.HsSDKUnitType;
import com.ellelor.test.hs.em.HsUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A weight is stored in kg and shown in the user's unit (kg, lb or st:lb); a weight typed in the
 * user's unit goes back to kg; the scale is told the unit by its SDK code.
 */
@RunWith(RobolectricTestRunner.class)
public class HsToolsTest {

    @Test
    public void storedKgIsShownInEachUnitAndTypedWeightGoesBackToKg() {
        assertEquals("70.0", HsTools.convertKgWeightToUserByUnit("70", HsUnit.KG));
        assertEquals("154.3", HsTools.convertKgWeightToUserByUnit("70", HsUnit.LB));
        assertEquals("11:0.3", HsTools.convertKgWeightToUserByUnit("70", HsUnit.ST));
        // the scale's own display, truncated rather than rounded
        assertEquals("154.3", HsTools.convertKgWeightForEqualScale("70", HsUnit.LB));

        assertEquals(70f, HsTools.convertWeightToKgUnit("154.3", HsUnit.LB), 0.05f);
        assertEquals(70f, HsTools.convertWeightToKgUnit("11:0.3", HsUnit.ST), 0.05f);
        assertEquals(69.85f, HsTools.convertWeightToKgUnit("11", HsUnit.ST), 0.01f);
    }

    @Test
    public void badWeightTextGivesTheDefaultAndEachUnitHasItsScaleCode() {
        assertEquals("--", HsTools.convertKgWeightToUserByUnit("abc", HsUnit.KG, "--"));
        assertEquals(0f, HsTools.convertWeightToKgUnit("abc", HsUnit.LB), 0f);

        assertEquals(HsSDKUnitType.KG, HsTools.convertHsUnitToSDKUnit(HsUnit.KG));
        assertEquals(HsSDKUnitType.LB, HsTools.convertHsUnitToSDKUnit(HsUnit.LB));
        assertEquals(HsSDKUnitType.ST, HsTools.convertHsUnitToSDKUnit(HsUnit.ST));
        assertEquals("lb(s)", HsUnit.LB.toString());
    }
}
