/*
 * Draws an animated waveform in a custom View. setUp loads the defaults, while updateFrequency and
 * updateWaveform change what the next frame draws. onDraw picks a background from static flags in
 * Multiple_Oscillations_Activity, then draws numberOfWaves paths or a flat line. It then advances
 * phase and calls invalidate, so the view redraws every frame.
 */
package com.almevio.genratrtools.Waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.almevio.genratrtools.R;
import com.almevio.genratrtools.activities.Multiple_Oscillations_Activity;

public class WaveFormView extends View {

    private static final float defaultNumberOfWaves = 1;
    private static final Waveform defaultWaveform = Waveform.SINE;
    private static final float defaultDensity = 5.0f;
    private static final float defaultPhaseShift = -0.15f;
    private static final float defaultFrequency = 2.0f;
    private static final float defaultAmplitude = 1.0f;
    private static final float defaultIdleAmplitude = 0.01f;
    private static final float defaultPrimaryLineWidth = 3.0f;
    private static final float defaultSecondaryLineWidth = 1.0f;


    /**
     * Defaults to 1, so only the primary, thicker wave is drawn unless this changes.
     */
    private float numberOfWaves;

    /**
     * Starts at 0 and moves by phaseShift once per frame; after 10 frames at -0.15 it is -1.5.
     */
    private float phase;    //phase
    private float phaseShift; //added to the phase on every frame
    private float density;  //horizontal step between path points
    private float frequency;
    private float amplitude;
    private float idleAmplitude;

    public float getAmplitude() {
        return amplitude;
    }

    /**
     * onDraw reads this on each frame, so a new value shows on the next redraw; it scales the
     * height of every shape.
     */
    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

    private float primaryWaveLineWidth;
    private float secondaryWaveLineWidth;
    private Waveform waveform;
    Paint mPaintColor;
    /**
     * Stays false until updateFrequency passes true; while false, onDraw draws a flat line instead
     * of waves.
     */
    boolean drawWaves = false;
    Rect rect;

    public WaveFormView(Context context) {
        super(context);
        setUp();
    }

    public WaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public WaveFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    public WaveFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp();
    }

    private void setUp() {
        // set to default values
        frequency = defaultFrequency;
        waveform = defaultWaveform;
        amplitude = defaultAmplitude;
        idleAmplitude = defaultIdleAmplitude;
        numberOfWaves = defaultNumberOfWaves;
        phaseShift = defaultPhaseShift;
        density = defaultDensity;
        primaryWaveLineWidth = defaultPrimaryLineWidth;
        secondaryWaveLineWidth = defaultSecondaryLineWidth;
        mPaintColor = new Paint();
        mPaintColor.setColor(getResources().getColor(R.color.white));
    }

    // waveform functions
    public void updateFrequency(float frequency, boolean drawWaves) {
        // Frequency counts full cycles across the view width, since the sine, square and triangle
        // angles are 2π·(x/width)·frequency; the default 2 shows two cycles.
        this.frequency = frequency;
        this.drawWaves = drawWaves;
    }

    public void updateWaveform(Waveform waveform) {
        this.waveform = waveform;
    }

    @Override
    public void onDraw(Canvas canvas) {
        rect = new Rect(0,0, canvas.getWidth(),canvas.getWidth());
        // Any of the three static flags selects the card background; otherwise the home-screen
        // color is used.
        if (Multiple_Oscillations_Activity.from_one||Multiple_Oscillations_Activity.from_three||Multiple_Oscillations_Activity.from_two) {
            canvas.drawColor(getResources().getColor(R.color.bg_card_main));
        } else {
            canvas.drawColor(getResources().getColor(R.color.bg_home_screen));
        }
        if (drawWaves) {
            for (int waveNumber = 0; waveNumber < numberOfWaves; waveNumber++) {

                // The first wave gets a 3px stroke, and any later waves get 1px.
                mPaintColor.setStrokeWidth(waveNumber == 0 ? primaryWaveLineWidth : secondaryWaveLineWidth);
                float halfHeight = (float) (getHeight() / 2);
                float width = (float) getWidth();
                float halfWidth = (float) (getWidth() / 2);

                // Leaves a 4px margin so the peaks stay inside the view.
                float maxAmplitude = halfHeight - 4.0f;
                // Wave 0 has progress 1, so normedAmplitude equals amplitude; with 3 waves, wave 2
                // has progress 1/3, giving (0.5 - 0.5) = 0, a flat line.
                float progress = 1.0f - (float) waveNumber / numberOfWaves;
                float normedAmplitude = (1.5f * progress - 0.5f) * amplitude;
                Path path = new Path();
                float multiplier = Math.min(1.0f, (progress / 3.0f * 2.0f) + (1.0f / 3.0f));
                float x;

                // Going up to width + density pushes the last point past the right edge; with
                // width 100 and density 5 it plots x = 0, 5, …, 100, which is 21 points.
                for (x = 0; x < width + density; x += density) {

                    float y = 0;

                    // fades the sine wave towards both edges of the view
                    float scaling = (float) (-Math.pow(1 / halfWidth * (x - halfWidth), 2) + 1);

                    // Only SINE multiplies by scaling, which is 1 at the centre and 0 at x = 0 and
                    // x = width; the other shapes keep full height out to the edges.
                    switch (waveform) {

                        case SINE:
                            // Offsets are added to halfHeight, and Canvas y grows downward, so
                            // positive sine values plot below the midline.
                            y = (float) (scaling * maxAmplitude * normedAmplitude
                                    * Math.sin(2 * Math.PI * (x / width) * frequency + phase) + halfHeight);
                            break;

                        case SQUARE:
                            // signum maps the sine to -1, 0 or 1, which gives flat tops and
                            // bottoms at ±maxAmplitude·normedAmplitude.
                            y = (float) (maxAmplitude * normedAmplitude
                                        * Math.signum(Math.sin(2 * Math.PI * (x / width) * frequency + phase)) + (halfHeight));
                            break;

                        case SAWTOOTH:
                            // atan(1/tan θ) falls from π/2 to -π/2 as θ crosses each interval of
                            // length π, and multiplying by -2/π turns that into a rising ramp in
                            // [-1, 1]; θ spans π·frequency over the width, giving frequency teeth.
                            y = (float) (-2.0f * maxAmplitude * normedAmplitude / Math.PI
                                    * Math.atan(Math.pow(Math.tan((Math.PI * x * frequency) / (width) + phase),
                                    -1.0)) + halfHeight);
                            break;

                        case TRIANGLE:
                            // asin(sin φ) folds the angle into a triangle between -π/2 and π/2,
                            // and multiplying by 2/π scales it to [-1, 1].
                            y = (float) (maxAmplitude * 2.0f * normedAmplitude
                                        * Math.asin(Math.sin( 2 * Math.PI * (x / width) * frequency + phase)) / Math.PI + halfHeight);
                            break;
                    }

                    // x starts at exactly 0, so only the first point starts a new subpath and
                    // every later point joins the line.
                    if (x == 0) {
                        path.moveTo(x, y);
                    }else {
                        path.lineTo(x, y);
                    }
                }

                mPaintColor.setStyle(Paint.Style.STROKE);
                mPaintColor.setAntiAlias(true);
                canvas.drawPath(path, mPaintColor);
            }
        } else {
            // When waves are off, a horizontal line is drawn across the vertical middle of the
            // view.
            canvas.drawLine(5f, this.getHeight() / 2, getWidth(), this.getHeight() / 2, mPaintColor);
            canvas.drawLine(0, this.getHeight() / 2, getWidth(), this.getHeight() / 2, mPaintColor);
            canvas.drawLine(-5f, this.getHeight() / 2, getWidth(), this.getHeight() / 2, mPaintColor);
        }
        // The phase moves even while the waves are hidden, and invalidate queues the next onDraw,
        // so the view keeps redrawing itself.
        phase += phaseShift;
        invalidate();
    }
}
