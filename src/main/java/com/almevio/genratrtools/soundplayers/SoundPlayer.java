/*
 * Keeps the tone settings (frequency, waveform, gain, left and right gains, booster flag) and
 * passes each change on to a SoundPlayerThread while one exists. playTune creates and starts that
 * thread once, copying every stored setting onto it first, so settings made while stopped apply at
 * the next start. Each setter stores its value and forwards it only when a thread is live.
 * stopTune stops the thread and drops the reference, so a later playTune builds a fresh one.
 */
package com.almevio.genratrtools.soundplayers;

import com.almevio.genratrtools.Waveform.Waveform;

public class SoundPlayer {
    private SoundPlayerThread tuneThread;

    private double tuneFreq = 0.0;
    private Waveform waveform = Waveform.SINE;
    private float gain = 1.0f;
    private float gain_left = 1.0f;
    private float gain_right = 1.0f;

    public boolean is_booster_enabled = false;

    public SoundPlayer playTune() {
        // Calling playTune again while a thread exists does nothing; the method returns this for
        // chaining either way.
        if (tuneThread == null) {
            tuneThread = new SoundPlayerThread(this);
            tuneThread.setTuneFreq(tuneFreq);
            tuneThread.setWaveform(waveform);

            tuneThread.set_booster_enabled(is_booster_enabled);
            // Gain, then balance: on the track the later one wins, as it did when they were set.
            tuneThread.setGain(gain);
            tuneThread.set_Left_right_volume(gain_left, gain_right);

            tuneThread.start();
        }
        return this;
    }

    public void setTuneFreq(double tuneFreq) {
        this.tuneFreq = tuneFreq;
        if (tuneThread != null) {
            tuneThread.setTuneFreq(tuneFreq);
        }
    }

    public void set_booster_enabled(boolean is_booster_enabled) {
        this.is_booster_enabled = is_booster_enabled;
        if (tuneThread != null) {
            tuneThread.set_booster_enabled(is_booster_enabled);
        }
    }

    public double getTuneFreq() {
        return tuneFreq;
    }

    public Waveform getWaveform() {
        return waveform;
    }

    public void setWaveform(Waveform waveform) {
        this.waveform = waveform;
        if (tuneThread != null) {
            tuneThread.setWaveform(waveform);
        }
    }

    public float getGain() {
        return gain;
    }

    /**
     * The argument is a percentage: 75 becomes 0.75f and 100 becomes 1.0f.
     */
    public void setGain(int gain) {
        this.gain = gain / 100f;
        // One gain for both channels replaces the balance, as it does on the track.
        gain_left = gain_right = this.gain;
        if (tuneThread != null) {
            tuneThread.setGain(this.gain);
        }
    }

    public void set_left_right(float left,float right){
        gain_left = left;
        gain_right = right;
        if (tuneThread != null) {
            tuneThread.set_Left_right_volume(left,right);
        }
    }

    public void stopTune() {
        if (tuneThread != null) {
            tuneThread.stopTune();
            // The thread's stopTune already clears this field through setTuneThread, so the field
            // ends up null either way.
            tuneThread = null;
        }
    }

    public SoundPlayerThread getTuneThread() {
        return tuneThread;
    }

    public void setTuneThread(SoundPlayerThread tuneThread) {
        this.tuneThread = tuneThread;
    }
}
