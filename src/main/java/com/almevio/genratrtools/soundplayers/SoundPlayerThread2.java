/*
 * Streams a generated stereo tone from its own thread to a 44100 Hz, 16-bit AudioTrack, using the
 * same waveform and amplitude table as SoundPlayerThread. The constructor builds the track. run
 * plays it and keeps filling an 820-short interleaved buffer at the current frequency, so setters
 * take effect on the next buffer. Volume setters call setStereoVolume on the track. stopTune ends
 * the loop, after which the track is stopped and released.
 */
package com.almevio.genratrtools.soundplayers;

import static java.lang.Math.asin;
import static java.lang.Math.floor;
import static java.lang.Math.signum;
import static java.lang.Math.sin;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.almevio.genratrtools.Waveform.Waveform;

public class SoundPlayerThread2 extends Thread {
    private int SAMPLE_RATE = 44100; // Hz

    private double tuneFreq = 440.00;
    private Waveform waveform = Waveform.SINE;
    private float gain = 1.0f;

    private volatile boolean isRunning = true;
    int buffsize;

    private AudioTrack audioTrack;
    private SoundPlayer_2 soundPlayer;

    public boolean is_booster_enabled = false;
    /**
     * The 0.5 defaults are only recorded; the track keeps its own volume until
     * set_Left_right_volume or setGain runs.
     */
    float gain_left = 0.5f;
    float gain_right = 0.5f;

    public SoundPlayerThread2(SoundPlayer_2 soundPlayer) {
        this.soundPlayer = soundPlayer;

        buffsize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                buffsize,
                AudioTrack.MODE_STREAM
        );
    }

    @Override
    public void run() {
        super.run();

        short[] buffer = new short[820];

        audioTrack.play();
        // Phase is kept in cycles and carried across buffers; sine, square and triangle multiply
        // it by 2π, while sawtooth takes its fractional part.
        double phase = 0.0f;
        double phase_right = 0.0f;
        // Never changed from 0.0, so HzL and HzR both equal tuneFreq.
        double beat_hz = 0.0f;
        while (isRunning) {


            // calculate Hertz as a float:
            float HzL = (float)(tuneFreq - beat_hz);   // left ear
            float HzR = (float)(tuneFreq + beat_hz);   // right ear
            // calculate phase increment as a float:
            double dphaseL = HzL/SAMPLE_RATE;
            // Computed once per buffer: at 1000 Hz each sample advances 1000/44100 ≈ 0.0227 cycle.
            double dphaseR = HzR/SAMPLE_RATE;

            for (int i = 0; i < buffer.length; i += 2) {
                short sample_left = 0x0;
                short sample_right = 0x0;
                // Runs once per stereo frame, so each buffer logs 410 lines.
                Log.e("in_sound_player","is_booster_enabled " + is_booster_enabled);
                switch (waveform) {
                    case SINE:

                        if (is_booster_enabled) {
                            sample_left = (short) (15000 * sin(2.0f * Math.PI * phase));
                            sample_right = (short) (15000 * sin(2.0f * Math.PI * phase_right));
                        } else {
                            sample_left = (short) (12000 * sin(2.0f * Math.PI * phase));
                            sample_right = (short) (12000 * sin(2.0f * Math.PI * phase_right));
                        }


                        break;

                    case SQUARE:

                        if (is_booster_enabled) {
                            sample_left = (short) (15000 * signum(sin(2.0f * Math.PI * phase))); // square wave maximum = 15000
                            sample_right = (short) (15000 * signum(sin(2.0f * Math.PI * phase_right))); // square wave maximum = 15000
                        } else {
                            sample_left = (short) (10000 * signum(sin(2.0f * Math.PI * phase)));
                            sample_right = (short) (10000 * signum(sin(2.0f * Math.PI * phase_right)));
                        }

                        break;

                    case SAWTOOTH:
                        if (is_booster_enabled) {
                            // The fractional part of phase lies in [0, 1), giving a ramp from 0 up
                            // to just below 25000 that drops back at each cycle.
                            sample_left = (short) (25000 * (phase - floor(phase)));    // sawtooth maximum = 25000
                            sample_right = (short) (25000 * (phase_right - floor(phase_right)));    // sawtooth maximum = 25000
                        } else {
                            sample_left = (short) (20000 * (phase - floor(phase)));    // sawtooth maximum = 20000
                            sample_right = (short) (20000 * (phase_right - floor(phase_right)));    // sawtooth maximum = 20000
                        }

                        break;

                    case TRIANGLE:
                        if (is_booster_enabled) {
                            // asin of sin folds the angle into [-π/2, π/2], so scaling by 25000/π
                            // yields a triangle wave; at a quarter cycle sin is 1 and asin is π/2,
                            // giving 12500.
                            sample_left = (short) (25000 * asin(sin(2.0f * Math.PI * phase)) / Math.PI); // triangle maximum = 12500
                            sample_right = (short) (25000 * asin(sin(2.0f * Math.PI * phase_right)) / Math.PI); // triangle maximum = 12500
                        } else {
                            sample_left = (short) (20000 * asin(sin(2.0f * Math.PI * phase)) / Math.PI); // triangle maximum = 10000
                            sample_right = (short) (20000 * asin(sin(2.0f * Math.PI * phase_right)) / Math.PI); // triangle maximum = 10000
                        }

                        break;
                }

                buffer[i] = sample_left;  // left channel
                buffer[i+1] = sample_right; // right channel

                // Increment the phase:
                phase += dphaseL;  // left channel
                phase_right += dphaseR; // right channel
            }
            // The write blocks until the track takes the whole buffer, which paces the loop to the
            // sample rate.
            audioTrack.write(buffer, 0, buffer.length);
        }

        // Reached once isRunning is false and the last write has returned; after release, a new
        // SoundPlayerThread2 is needed to play again.
        audioTrack.stop();
        audioTrack.release();
    }

    public double getTuneFreq() {
        return tuneFreq;
    }

    public void setTuneFreq(double tuneFreq) {
        this.tuneFreq = tuneFreq;
    }

    public Waveform getWaveform() {
        return waveform;
    }

    public void setWaveform(Waveform waveform) {
        this.waveform = waveform;
    }

    public float getGain() {
        return gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
        // Sets the same level on both channels, so this replaces any balance from
        // set_Left_right_volume; gain_left and gain_right are not updated.
        audioTrack.setStereoVolume(this.gain, this.gain);
    }

    public void set_Left_right_volume(float left, float right) {
        gain_left = left;
        gain_right = right;
        audioTrack.setStereoVolume(gain_left, gain_right);
    }

    public void set_booster_enabled(boolean is_booster_enabled) {
        this.is_booster_enabled = is_booster_enabled;

    }

    public boolean isRunning() {
        return isRunning;
    }

    public void stopTune() {
        isRunning = false;
        // The loop condition checks only isRunning, so the loop ends after the buffer in progress
        // is written.
        soundPlayer.setTuneThread(null);
        interrupt();
    }
}
