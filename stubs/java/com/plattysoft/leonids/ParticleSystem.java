// Stand-in for Leonids (not served by any registry): a one-shot burst of drawable particles from
// the centre of a view, drawn as short-lived ImageViews over the activity's content.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.Random;

/**
 * Each particle flies straight out at a random angle with a speed from the speed range (dp per
 * ms), starts at a random rotation and scale from their ranges, lives timeToLive ms and fades out
 * over its last fade-out ms.
 */
public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;
    private int minRotation;
    private int maxRotation;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public ParticleSystem setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    /** Initial rotation of each particle, in degrees. */
    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        this.minRotation = minAngle;
        this.maxRotation = maxAngle;
        return this;
    }

    public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
        this.fadeOutMillis = Math.min(millis, timeToLive);
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    /** Emits min(numParticles, maxParticles) particles at once. */
    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        int[] emitterPos = new int[2];
        int[] parentPos = new int[2];
        emitter.getLocationInWindow(emitterPos);
        parent.getLocationInWindow(parentPos);
        float centerX = emitterPos[0] - parentPos[0] + emitter.getWidth() / 2f;
        float centerY = emitterPos[1] - parentPos[1] + emitter.getHeight() / 2f;
        float density = activity.getResources().getDisplayMetrics().density;
        int count = Math.min(numParticles, maxParticles);
        for (int i = 0; i < count; i++) {
            // Each particle is its own ImageView added to the content view, where Leonids draws
            // all particles on one ParticleField view.
            final ImageView particle = new ImageView(activity);
            particle.setImageDrawable(ContextCompat.getDrawable(activity, drawableResId));
            parent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int width = particle.getDrawable() == null ? 0 : particle.getDrawable().getIntrinsicWidth();
            int height = particle.getDrawable() == null ? 0 : particle.getDrawable().getIntrinsicHeight();
            float startX = centerX - width / 2f;
            float startY = centerY - height / 2f;
            float scale = minScale + random.nextFloat() * (maxScale - minScale);
            particle.setScaleX(scale);
            particle.setScaleY(scale);
            particle.setRotation(minRotation + random.nextFloat() * (maxRotation - minRotation));
            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = (minSpeed + random.nextFloat() * (maxSpeed - minSpeed)) * density * timeToLive;

            ObjectAnimator moveX = ObjectAnimator.ofFloat(particle, "translationX", startX,
                    startX + (float) Math.cos(angle) * distance);
            ObjectAnimator moveY = ObjectAnimator.ofFloat(particle, "translationY", startY,
                    startY + (float) Math.sin(angle) * distance);
            moveX.setDuration(timeToLive);
            moveY.setDuration(timeToLive);
            moveX.setInterpolator(new LinearInterpolator());
            moveY.setInterpolator(new LinearInterpolator());
            ObjectAnimator fade = ObjectAnimator.ofFloat(particle, "alpha", 1f, 0f);
            fade.setStartDelay(timeToLive - fadeOutMillis);
            fade.setDuration(fadeOutMillis);
            fade.setInterpolator(fadeOutInterpolator);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(moveX, moveY, fade);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parent.removeView(particle);
                }
            });
            set.start();
        }
    }
}
