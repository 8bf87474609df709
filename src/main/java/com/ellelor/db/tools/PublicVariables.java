package com.ellelor.db.tools;

/**
 * Process-wide mutable flags and values shared between screens. Every field is static, so a value
 * set by one screen stays until some screen resets it or the process ends.
 */
public class PublicVariables {
    public static boolean isStartDarw = false;

    public static boolean isstart = false;

    public static boolean isdraw = false;

    public static boolean isdraw1 = false;

    //Move record into form  record
    public static boolean isFoodFavorite = false;
    //Long press records add 'other foods' is marked as "whether collected"
    public static boolean isFavorite = false;
    //Record the line you click database
    public static int amalDataBasePosition;
    //Intake list to foodlist
    public static boolean fromFoodList = false;
    //Intake list to  favorite food
    public static boolean fromFavoriteFood = false;
    //Intake list to  Recent food
    public static boolean fromRecentList = false;
    //Intake list to custom  food
    public static boolean fromCustomFood = false;
    //Intake list search to favorite food
    public static boolean fromSearchFavoriteFood = false;
    //Intake list search to custom  food
    public static boolean fromSearchCustomFood = false;
    public static boolean fromSearchInFood = false;
    //Intake list search to recent  food
    public static boolean fromSearchRecentFood = false;
    //Intake list  to another interface
    public static boolean fromSearchSelectFood = false;
    //custum food add "Favourite"
    public static boolean isCustomFoodAddFavourite = false;
    //Record of breakfast
    public static boolean isBreakfast = false;
    //Record of Lunch
    public static boolean isLunch = false;
    //Record of dinner
    public static boolean isDinner = false;
    //Record snacks
    public static boolean isSnack = false;
    //Meal plan add food into breakfast
    public static boolean isPlanBreakfast = false;
    //Meal plan add food into lunch
    public static boolean isPlanLunch = false;
    //Meal plan add food into dinner
    public static boolean isPlanDinner = false;
    //Meal plan add food into Snacks
    public static boolean isPlanSnacks = false;
    //Meal plan enter the list to select from
    public static boolean fromMealPlan = false;
    //Meal plan enter the list to select favorite food
    public static boolean fromMealPlan_Select_Intake = false;
    public static boolean isEveryDay = false;
    /**
     * Stays null until a screen assigns it.
     */
    public static String DataID;
    /**
     * These category flags are independent booleans; nothing in this class keeps only one of them
     * true at a time.
     */
    public static boolean fromCereals = false;
    public static boolean fromGrains = false;
    public static boolean fromPoultry = false;
    public static boolean fromSeafood = false;
    public static boolean fromFruites = false;
    public static boolean fromDrinks = false;
    public static boolean fromDairy = false;
    public static boolean fromBeans = false;
    public static boolean fromNuts = false;
    public static boolean fromSnacks = false;
    public static boolean fromSoup = false;
    public static boolean fromSeasonings = false;
    public static boolean fromMeats = false;
    public static boolean fromEggs = false;
    public static boolean fromOils= false;
    public static boolean isCustomAddFavourite = false;

    public static boolean fromReadtoEat = false;

    /**
     * The sport entry flags are also independent; any number of them can be true together.
     */
    public static boolean fromCustomSport = false;
    public static boolean fromSearchRecentSport = false;
    public static boolean fromSearchCustomSport = false;
    public static boolean fromSearchFavoriteSport = false;
    public static boolean fromRecentSport = false;
    public static boolean fromFavouriteSport = false;
    public static boolean fromMealPlan_new_activity = false;
    public static boolean fromOtherSport = false;
    public static boolean fromSelectSport = false;
    public static boolean fromSearchOtherSport = false;
    public static boolean fromSearchSelectSport = false;
    public static String  MealPlanGroupID;
    public static String MealPlanName;

    /**
     * These counters start at 0 and are reset only by whatever code assigns them.
     */
    public static int TotalTimes=0;
    //Activity activity number of times
    public static int ActiveTimes = 0;
    public static int TotalSleep = 0;
    public static int SleepTime = 0;

    //Judgment time display 12 hours
    public static boolean is12 = false;

    /**
     * Stays null until assigned, so readers must handle a missing value.
     */
    public static String mac;
    //Record the HS3 database DataID
    public static String hs3DataBaseDataID;

    /**
     * Stays null until assigned.
     */
    public static String deviceType;
}
