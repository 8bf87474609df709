/*
 * Holds the fixed counts for loading paged chart data and for how many items fit on one screen.
 */
package com.ellelor.trends.screenOrientation.util;

public class ChartConstants {
    //    加載分頁數據的時候，一次性加載包含當前月月末的個數的數
    public  final static  int LOADCOUNT = 35;
    //点击左右箭头分页加载数据时，一次性加载边缘的个数（且该个数很可能在当前页数据个数之前）
    public  final static  int LOADEDGECOUNT =10;

    //    每屏顯示的個數
    public  final static  int SCREENLOADCOUNT = 6;
}
