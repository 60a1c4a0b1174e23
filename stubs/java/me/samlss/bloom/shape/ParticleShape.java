/*
 * Stand-in for Bloom (me.samlss.bloom, not served by the registry): the outline of one particle of
 * a burst, of the given radius around (centerX, centerY); a subclass such as the app's
 * ParticleStarShape adds the outline to a Path in generateShape.
 */
package me.samlss.bloom.shape;

import android.graphics.Path;

public abstract class ParticleShape {

    private final float radius;
    private final float centerX;
    private final float centerY;
    private Path path;

    public ParticleShape(float radius, float centerX, float centerY) {
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public float getRadius() {
        return radius;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public abstract void generateShape(Path path);

    /** The outline, made once. */
    public Path getShapePath() {
        if (path == null) {
            path = new Path();
            generateShape(path);
        }
        return path;
    }
}
