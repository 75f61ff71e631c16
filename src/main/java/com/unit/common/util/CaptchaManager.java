/*
 * Generates a four-character image captcha and checks answers against it. A single shared instance
 * holds the last code, so each createBitmap call replaces the code that verify compares with.
 * verify returns false before any bitmap has been made.
 */
package com.unit.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.Random;

/**
 * An image captcha: each createBitmap() makes a new 4-character code and draws it; verify()
 * checks input against the code drawn last, ignoring case.
 */
public class CaptchaManager {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;

    private static CaptchaManager instance;

    private final Random random = new Random();
    private String code;

    public static synchronized CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // With WIDTH 200 and LENGTH 4, step is 40. Character i starts at 40*(i+0.5) plus up to 19,
        // so the first lies in 20..39 and the last in 140..159, with y in 56..65.
        int step = WIDTH / (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            // save and restore limit each rotation of -15..15 degrees, taken about the character's
            // own anchor, to that one character.
            canvas.save();
            float x = step * (i + 0.5f) + random.nextInt(step / 2);
            float y = HEIGHT * 0.7f + random.nextInt(HEIGHT / 8);
            canvas.rotate(random.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public boolean verify(String input) {
        return !TextUtils.isEmpty(input) && code != null && code.equalsIgnoreCase(input);
    }

    private int randomColor() {
        // Channels stay below 160, so text and lines are darker than the background of 235.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
