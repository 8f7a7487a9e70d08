/*
 * Generates a stereo tone on a background thread and streams it into a 16-bit, 44100 Hz
 * AudioTrack. The constructor builds the track. run starts the track and loops: each pass reads
 * the current frequency, fills 820 shorts (410 interleaved left/right frames) with the chosen
 * waveform and writes them, so setter changes take effect at the next buffer. Gain and balance
 * setters change the track's volume, not the samples. stopTune ends the loop after the current
 * write, and the track is then stopped and released.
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

public class SoundPlayerThread extends Thread {
    private int SAMPLE_RATE = 44100; // Hz

    private double tuneFreq = 440.00;
    private Waveform waveform = Waveform.SINE;
    private float gain = 1.0f;
    private float gain_left = 1.0f;
    private float gain_right = 1.0f;

    private volatile boolean isRunning = true;
    public boolean is_booster_enabled = false;
    private SoundPlayer soundPlayer;
    /**
     * Holds the smallest buffer size in bytes that the platform reports for this rate and format;
     * it is passed as the track's buffer size.
     */
    int buffsize;

    private AudioTrack audioTrack;


    public SoundPlayerThread(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;

        buffsize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, buffsize,
                AudioTrack.MODE_STREAM);
    }

    @Override
    public void run() {
        super.run();

        short[] buffer = new short[820];

        audioTrack.play();
        // Phases count cycles, not radians: each sample adds Hz/44100, and the waveforms either
        // multiply by 2π or take the fractional part. The phases carry over between buffers, so a
        // frequency change continues without a jump.
        double phase = 0.0f;
        double phase_right = 0.0f;
        // beat_hz stays 0.0, so both channels play exactly tuneFreq.
        double beat_hz = 0.0f;
        while (isRunning) {


            // calculate Hertz as a float:
            float HzL = (float) (tuneFreq - beat_hz);   // left ear
            float HzR = (float) (tuneFreq + beat_hz);   // right ear
            // calculate phase increment as a float:
            double dphaseL = HzL / SAMPLE_RATE;
            // At 440 Hz the step is 440/44100 ≈ 0.00998 cycle per sample, about 4.09 cycles per
            // 410-frame buffer.
            double dphaseR = HzR / SAMPLE_RATE;

            for (int i = 0; i < buffer.length; i += 2) {
                short sample_left = 0x0;
                short sample_right = 0x0;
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
                            // signum gives -1, 0 or 1, so samples are ±15000, or 0 exactly where
                            // the sine is zero.
                            sample_left = (short) (15000 * signum(sin(2.0f * Math.PI * phase))); // square wave maximum = 15000
                            sample_right = (short) (15000 * signum(sin(2.0f * Math.PI * phase_right))); // square wave maximum = 15000
                        } else {
                            sample_left = (short) (10000 * signum(sin(2.0f * Math.PI * phase)));
                            sample_right = (short) (10000 * signum(sin(2.0f * Math.PI * phase_right)));
                        }

                        break;

                    case SAWTOOTH:
                        if (is_booster_enabled) {
                            // phase - floor(phase) is the fractional part in [0, 1), so this ramp
                            // runs from 0 up to just under 25000 and never goes negative.
                            sample_left = (short) (25000 * (phase - floor(phase)));    // sawtooth maximum = 25000
                            sample_right = (short) (25000 * (phase_right - floor(phase_right)));    // sawtooth maximum = 25000
                        } else {
                            sample_left = (short) (20000 * (phase - floor(phase)));    // sawtooth maximum = 20000
                            sample_right = (short) (20000 * (phase_right - floor(phase_right)));    // sawtooth maximum = 20000
                        }

                        break;

                    case TRIANGLE:
                        if (is_booster_enabled) {
                            // asin(sin(x)) folds the angle linearly into [-π/2, π/2], so dividing
                            // by π gives a triangle between -0.5 and 0.5 times 25000.
                            sample_left = (short) (25000 * asin(sin(2.0f * Math.PI * phase)) / Math.PI); // triangle maximum = 12500
                            sample_right = (short) (25000 * asin(sin(2.0f * Math.PI * phase_right)) / Math.PI); // triangle maximum = 12500
                        } else {
                            sample_left = (short) (20000 * asin(sin(2.0f * Math.PI * phase)) / Math.PI); // triangle maximum = 10000
                            sample_right = (short) (20000 * asin(sin(2.0f * Math.PI * phase_right)) / Math.PI); // triangle maximum = 10000
                        }

                        break;
                }

                buffer[i] = sample_left;  // left channel
                buffer[i + 1] = sample_right; // right channel

                // Increment the phase:
                phase += dphaseL;  // left channel
                phase_right += dphaseR; // right channel
            }
            // This write blocks until the track accepts the data, so the loop runs at playback
            // speed.
            audioTrack.write(buffer, 0, buffer.length);
        }

        // Runs once isRunning is false and the last write has returned; a new SoundPlayerThread is
        // needed to play again.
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

    public void set_booster_enabled(boolean is_booster_enabled) {
        this.is_booster_enabled = is_booster_enabled;
    }

    public float getGain() {
        return gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
        // setVolume applies one level to all channels, replacing any left/right balance set
        // earlier.
        audioTrack.setVolume(this.gain);
    }

    /**
     * Clamps each gain on its own before applying it: a left gain below getMinVolume() is raised
     * to that value, while the right gain is checked separately.
     */
    private void setStereoVolume(float leftGain, float rightGain) {
        // Make sure the gains are within the valid range.
        if (leftGain < AudioTrack.getMinVolume()) {
            leftGain = AudioTrack.getMinVolume();
        }

        if (leftGain > AudioTrack.getMaxVolume()) {
            leftGain = AudioTrack.getMaxVolume();
        }

        if (rightGain < AudioTrack.getMinVolume()) {
            rightGain = AudioTrack.getMinVolume();
        }

        if (rightGain > AudioTrack.getMaxVolume()) {
            rightGain = AudioTrack.getMaxVolume();
        }

        Log.e("audiotrack", "setStereoVolume() leftVolume: " + leftGain + " rightVolume: " + rightGain);
        // Set the gain.
        audioTrack.setStereoVolume(leftGain, rightGain);
    }

    public void set_Left_right_volume(float left, float right) {
        gain_left = left;
        gain_right = right;

        Log.e("in_sound_player", "gain " + gain);
        Log.e("in_sound_player", "gain_left " + gain_left);
        Log.e("in_sound_player", "gain_right " + gain_right);
        audioTrack.setStereoVolume(gain_left, gain_right);
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void stopTune() {
        // isRunning is volatile, so run sees the change at its next loop check, after the buffer
        // being written finishes.
        isRunning = false;
        // Detaches from the owner first, so the owner's next playTune creates a new thread.
        soundPlayer.setTuneThread(null);
        interrupt();
    }
}
