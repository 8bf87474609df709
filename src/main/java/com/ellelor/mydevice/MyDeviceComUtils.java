/*
 * Name and MAC helpers for device lists. The static checks sort a device type string into the BP,
 * PO, HS or AM family, using exact or substring matches. The rename methods map model codes to
 * display names, and the MAC helpers shorten or pad identifiers for display. The instance methods
 * are reached through the single instance returned by getDefault(). Every method calls a method on
 * its String argument, so a null argument throws NullPointerException.
 */
package com.ellelor.mydevice;

import com.ellelor.db.ormlite.BaseOrmUtils;

public class MyDeviceComUtils extends BaseOrmUtils {


    /**
     * Holder idiom: the instance is created when getDefault() is first called, and class initialisation
     * makes that single creation thread-safe.
     */
    static class Nested{
        private static MyDeviceComUtils mDefaultInstance = new MyDeviceComUtils();
    }

    public static MyDeviceComUtils getDefault() {
        return Nested.mDefaultInstance;
    }


    /**
     * Uses exact, case-sensitive matches only, so "bp5" is false. Display names such as "Ease",
     * "Neo" and "Track" are also accepted, so a name that has already been renamed still counts as
     * BP.
     */
    public static boolean isHaveBp(String name) {
        return name.equals("550bt") ||
                name.equals("KN-550BT")  ||
                name.equals("BP3L")      ||
                name.equals("BP5")       ||
                name.equals("BP7")       ||
                name.equals("BP7S")      ||
                name.equals("BP3M")      ||
                name.equals("BPM1")      ||
                name.equals("Push")      ||
                name.equals("KD-723")    ||
                name.equals("KD-926")    ||
                name.equals("BP5S")      ||
                name.equals("BP3")       ||
                name.equals("Neo")       ||
                name.equals("Ease")      ||
                name.equals("Track")     ||
                name.equals("View");
    }

    /**
     * Case-sensitive substring test: "PO3" is true and "po3" is false.
     */
    public static boolean isHavePo(String name) {
        if (name.contains("PO")){
            return true;
        }
        return false;
    }

    /**
     * "HS" anywhere in the name is enough, so "iHealth HS3" is true. The display names listed must
     * match exactly.
     */
    public static boolean isHaveHs(String name) {
        return  name.contains("HS")       ||
                name.equals("Fit/Nexus") ||
                name.equals("Lina") ||
                name.equals("Vista") ||
                name.equals("Core") ||
                name.equals("Lite");
    }

    /**
     * Substring tests, so "AM3S" and names containing "Edge" or "Wave" all count.
     */
    public static boolean isHaveAm(String name) {
        return name.contains("AM") || name.contains("Edge")  || name.contains("Wave");
    }

    /**
     * Checks run in order and the first match wins. All tests ignore case; the 550bt test matches
     * a substring after lowercasing, so "KN-550BT" becomes "Track". "BPweixin" becomes "BP5", and
     * any unmatched name comes back unchanged.
     */
    public static String renameBP(String deviceName) {

        if (deviceName.equalsIgnoreCase("BP3L")) {
            return "Ease";
        }
        if (deviceName.equalsIgnoreCase("BP5")) {
            return "Feel";
        }
        if (deviceName.equalsIgnoreCase("BP7")) {
            return "Sense";
        }
        if (deviceName.equalsIgnoreCase("BP7S")) {
            return "View";
        }
        if (deviceName.toLowerCase().contains("550bt")) {
            return "Track";
        }
        if (deviceName.equalsIgnoreCase("BPweixin")) {
            return "BP5";
        }
        if (deviceName.equalsIgnoreCase("BP5S")) {
            return "Neo";
        }
        if (deviceName.equalsIgnoreCase("BPM1")) {
            return "Clear";
        }
        if (deviceName.equalsIgnoreCase("Push")) {
            return "Push";
        }

        return deviceName;
    }


    /**
     * Uses the same mapping as renameBP, except that BP5 and BP7 get no rule and come back
     * unchanged. KD-926 maps to itself, which gives the same result as falling through.
     */
    public static String renameBPexeceptBP57(String deviceName) {

        if (deviceName.equalsIgnoreCase("BP3L")) {
            return "Ease";
        }
        if (deviceName.equalsIgnoreCase("BP7S")) {
            return "View";
        }
        if (deviceName.toLowerCase().contains("550bt")) {
            return "Track";
        }
        if (deviceName.equalsIgnoreCase("BPweixin")) {
            return "BP5";
        }
        if (deviceName.equalsIgnoreCase("BP5S")) {
            return "Neo";
        }
        if (deviceName.equalsIgnoreCase("BPM1")) {
            return "Clear";
        }
        if (deviceName.equalsIgnoreCase("Push")) {
            return "Push";
        }
        if (deviceName.equalsIgnoreCase("KD-926")) {
            return "KD-926";
        }

        return deviceName;
    }


    /**
     * Order matters. Any name containing "HS4" becomes "Lite" before the other tests run. "HS5S"
     * is compared ignoring case, and "HS6" is a substring test. "HS2" and "HS2S" need exact,
     * case-sensitive matches, so "hs2" is returned as is.
     */
    public String renameHS(String deviceName) {
        if (deviceName.contains("HS4")) {
            return "Lite";
        }
        if (deviceName.equalsIgnoreCase("HS5S")) {
            return "Vista";
        }else if (deviceName.contains("HS6")) {
            return "Core";
        }

        if (deviceName.equals("HS2")) {
            return "Lina";
        }

        if (deviceName.equals("HS2S")) {
            return "Fit/Nexus";
        }
        return deviceName;

    }


    /**
     * Pads a 6-character id on the left with six zeros to reach 12 characters: "A1B2C3" becomes
     * "000000A1B2C3". Ids of any other length are returned unchanged.
     */
    public String removeColon(String mac) {
        if (mac.length() == 6) {
            return "000000" + mac;
        } else {
            return mac;
        }
    }
    /**
     * Only the exact string "iHealth HS3" is shortened, to "HS3", so renameHS can then work on the
     * bare code.
     */
    public String removeiHealth(String n) {
        if (n.equals("iHealth HS3")){
            return "HS3";
        }
        return n;
    }


    /**
     * Comparisons ignore case: "am4" becomes "Wave". Other names pass through.
     */
    public String renameAM(String deviceName) {
        if (deviceName.equalsIgnoreCase("AM3S")) {
            return "Edge";
        }else if (deviceName.equalsIgnoreCase("AM4")) {
            return "Wave";
        }

        return deviceName;
    }

    // Keeps the last 4 (Push) or 6 characters of a longer mac.
    public static String getMacConformToRules(String mac, String deviceType) {
        // Ids of 6 characters or fewer are returned untouched. For "A1B2C3D4" the result is "C3D4"
        // for Push and "B2C3D4" for every other type.
        if (mac.length() > 6) {
            if (deviceType.equals("Push")) {
                return mac.substring(mac.length() - 4);
            } else {
                return mac.substring(mac.length() - 6);
            }
        }
        return mac;
    }
}
