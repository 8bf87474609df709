/*
 * Produces cubic Bézier control points for drawing a smooth curve through a polyline of chart
 * points.
 */
package com.ellelor.result.am.view;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class BayesUtils {
    /**
     * For n points it returns 2(n-1) control points, and entries 2j and 2j+1 shape the segment
     * from point j to point j+1. Null or fewer than two points returns null. End controls keep the
     * end point's y at 30% of the x gap, and each interior point gets two controls on a line
     * through it with its neighbours' slope. For example, (0,0),(10,10),(20,0) gives
     * (3,0),(7,10),(13,10),(17,0).
     */
    public static List<PointF> generateControlPoint(List<PointF> ps) {
        if (ps == null || ps.size() < 2) {
            return null;
        }
        /**
         * k: 斜率
         * b: b 截距
         */

        float k = 0;
        float b = 0;
        float ratio = 0.3f;

        List<PointF> ps_c = new ArrayList<PointF>();
        int length = ps.size();

        //起点的第一个控制点，不参与后续的运算
        PointF p_a = ps.get(0);
        PointF p_b = ps.get(1);
        float ac_x = (p_b.x - p_a.x ) * ratio + p_a.x;
        float ac_y = p_a.y;
        PointF p_as = new PointF(ac_x, ac_y);
        ps_c.add(p_as);

        //运算中间的控制点
        for (int i = 1; i < length - 1; i++) {
            PointF p_temp_a = ps.get(i);
            PointF p_temp_b = ps.get(i - 1);
            PointF p_temp_c = ps.get(i + 1);
            k = (p_temp_c.y - p_temp_b.y) / (p_temp_c.x - p_temp_b.x);
            b = p_temp_a.y - k * p_temp_a.x;
            //第一个控制点
            float ac_x1 =  p_temp_a.x - (p_temp_a.x - p_temp_b.x) * ratio;
            float ac_y1 = ac_x1 * k + b;
            PointF p_temp_c1 = new PointF(ac_x1,ac_y1);
            ps_c.add(p_temp_c1);

            //第二个控制点
            float ac_x2 = p_temp_a.x + (p_temp_c.x - p_temp_a.x) * ratio;
            float ac_y2 = k * ac_x2 + b;
            PointF p_temp_c2 = new PointF(ac_x2, ac_y2);
            ps_c.add(p_temp_c2);
        }

        //终点的第一个控制点，不参与后续的运算
        PointF p_e = ps.get(length - 1);
        PointF p_f = ps.get(length - 2);
        float ae_x = p_e.x - (p_e.x - p_f.x) * ratio;
        float ae_y = p_e.y;
        ps_c.add(new PointF(ae_x, ae_y));


        return ps_c;
    }
}
