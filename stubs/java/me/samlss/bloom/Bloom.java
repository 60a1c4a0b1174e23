/*
 * Stand-in for Bloom (me.samlss.bloom, not served by the registry): makes a view burst into round
 * particles of its own colours. boom(view) tells the BloomListener onBegin, then for the
 * effector's duration draws the particles over the activity's content (they fly away from the
 * anchor, change scale and fade out), then removes them and tells onEnd. The view itself is left
 * as it is; the listener decides whether to hide it.
 */
package me.samlss.bloom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.samlss.bloom.effector.BloomEffector;
import me.samlss.bloom.listener.BloomListener;
import me.samlss.bloom.shape.ParticleShape;

public class Bloom {

    private final Activity activity;
    private float particleRadius = 10;
    private BloomEffector effector = new BloomEffector.Builder().build();
    private BloomListener listener;

    private Bloom(Activity activity) {
        this.activity = activity;
    }

    public static Bloom with(Activity activity) {
        return new Bloom(activity);
    }

    public Bloom setParticleRadius(float radius) {
        this.particleRadius = radius;
        return this;
    }

    public Bloom setEffector(BloomEffector effector) {
        this.effector = effector;
        return this;
    }

    public Bloom setBloomListener(BloomListener listener) {
        this.listener = listener;
        return this;
    }

    public void boom(View view) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final BurstView burst = new BurstView(activity, view, content);
        content.addView(burst, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onBegin();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(effector.getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                burst.progress = (float) animation.getAnimatedValue();
                burst.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.removeView(burst);
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }

    private static class Particle {
        ParticleShape shape;
        int color;
        /** How far the particle flies from the anchor, as a multiple of its starting distance. */
        float spread;
    }

    private static class CircleShape extends ParticleShape {

        CircleShape(float radius, float centerX, float centerY) {
            super(radius, centerX, centerY);
        }

        @Override
        public void generateShape(Path path) {
            path.addCircle(getCenterX(), getCenterY(), getRadius(), Path.Direction.CW);
        }
    }

    /** Draws the particles, in the coordinates of the exploding view, over the activity's content. */
    private class BurstView extends View {

        private final List<Particle> particles = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float offsetX;
        private final float offsetY;
        private final float anchorX;
        private final float anchorY;
        float progress;

        BurstView(Context context, View target, View content) {
            super(context);
            int[] targetLocation = new int[2];
            int[] contentLocation = new int[2];
            target.getLocationInWindow(targetLocation);
            content.getLocationInWindow(contentLocation);
            offsetX = targetLocation[0] - contentLocation[0];
            offsetY = targetLocation[1] - contentLocation[1];
            anchorX = effector.isAnchorSet() ? effector.getAnchorX() : target.getWidth() / 2f;
            anchorY = effector.isAnchorSet() ? effector.getAnchorY() : target.getHeight() / 2f;
            if (target.getWidth() > 0 && target.getHeight() > 0) {
                Bitmap picture = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
                target.draw(new Canvas(picture));
                Random random = new Random();
                float step = 2 * particleRadius;
                for (float y = particleRadius; y < picture.getHeight(); y += step) {
                    for (float x = particleRadius; x < picture.getWidth(); x += step) {
                        int color = picture.getPixel((int) x, (int) y);
                        if (Color.alpha(color) == 0) {
                            continue;
                        }
                        Particle particle = new Particle();
                        particle.shape = new CircleShape(particleRadius, x, y);
                        particle.color = color;
                        particle.spread = 1 + 2 * random.nextFloat();
                        particles.add(particle);
                    }
                }
                picture.recycle();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = effector.getMinScale() + (effector.getMaxScale() - effector.getMinScale()) * progress;
            for (Particle particle : particles) {
                ParticleShape shape = particle.shape;
                float dx = (shape.getCenterX() - anchorX) * particle.spread * progress;
                float dy = (shape.getCenterY() - anchorY) * particle.spread * progress;
                paint.setColor(particle.color);
                paint.setAlpha((int) (Color.alpha(particle.color) * (1 - progress)));
                canvas.save();
                canvas.translate(offsetX + dx, offsetY + dy);
                canvas.scale(scale, scale, shape.getCenterX(), shape.getCenterY());
                canvas.drawPath(shape.getShapePath(), paint);
                canvas.restore();
            }
        }
    }
}
