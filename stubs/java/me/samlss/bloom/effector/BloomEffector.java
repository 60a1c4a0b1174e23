/*
 * Stand-in for Bloom (me.samlss.bloom, not served by the registry): how a burst moves. It lasts
 * duration ms; each particle grows or shrinks from the first to the second scale of the scale
 * range while it flies away from the anchor (a point in the exploding view, in its own pixels;
 * its centre if no anchor is given) and fades out.
 */
package me.samlss.bloom.effector;

public class BloomEffector {

    private final long duration;
    private final float minScale;
    private final float maxScale;
    private final float anchorX;
    private final float anchorY;
    private final boolean anchorSet;

    private BloomEffector(Builder builder) {
        duration = builder.duration;
        minScale = builder.minScale;
        maxScale = builder.maxScale;
        anchorX = builder.anchorX;
        anchorY = builder.anchorY;
        anchorSet = builder.anchorSet;
    }

    public long getDuration() {
        return duration;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public boolean isAnchorSet() {
        return anchorSet;
    }

    public static class Builder {

        private long duration = 800;
        private float minScale = 1;
        private float maxScale = 1;
        private float anchorX;
        private float anchorY;
        private boolean anchorSet;

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setScaleRange(float minScale, float maxScale) {
            this.minScale = minScale;
            this.maxScale = maxScale;
            return this;
        }

        public Builder setAnchor(float anchorX, float anchorY) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.anchorSet = true;
            return this;
        }

        public BloomEffector build() {
            return new BloomEffector(this);
        }
    }
}
