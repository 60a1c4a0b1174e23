/*
 * Draws a five-pointed star outline into the given path. Its outer tips lie at twice the shape
 * radius and its inner corners at the radius itself. The points are built around the origin and
 * then moved to the shape's center.
 */
package me.samlss.bloom.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Star shape.
 */
public class ParticleStarShape extends ParticleShape {

    public ParticleStarShape(float radius, float centerX, float centerY) {
        super(radius, centerX, centerY);
    }

    @Override
    public void generateShape(Path path) {
        float angle = 0;
        float radius = getRadius() * 2;
        float dR = getRadius();
        List<PointF> anglePt = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Outer tips sit at 18, 90, 162, 234 and 306 degrees, and each inner corner is 36
            // degrees further round, at 54, 126 and so on.
            angle = (float) (18 + i * 72);
            // The y value is negated because screen y grows downward, so with radius 10 the
            // 90-degree tip lands at (0, -20), straight up.
            PointF point1 = new PointF((float) (radius * Math.cos(angle / 180.0 * Math.PI)), (float) -(radius * Math.sin(angle / 180.0 * Math.PI)));
            PointF point2 = new PointF((float) (dR * Math.cos((angle + 36) / 180.0 * Math.PI)), (float) -(dR * Math.sin((angle + 36) / 180.0 * Math.PI)));
            anglePt.add(point1);//添加大顶点（5）
            anglePt.add(point2);//添加小低点（5）
        }
        //绘制五角星（10个点）
        path.moveTo(anglePt.get(0).x, anglePt.get(0).y);
        // The list alternates outer and inner points, so drawing through them in order gives the
        // zigzag star edge, and the last lineTo closes it back to the first tip.
        for (int i = 1; i < anglePt.size(); i++) {
            path.lineTo(anglePt.get(i).x, anglePt.get(i).y);
        }
        path.lineTo(anglePt.get(0).x, anglePt.get(0).y);

        // The translation moves the origin-centred star to the shape's center.
        Matrix matrix = new Matrix();
        matrix.postTranslate(getCenterX(),getCenterY());
        path.transform(matrix);
    }

}
