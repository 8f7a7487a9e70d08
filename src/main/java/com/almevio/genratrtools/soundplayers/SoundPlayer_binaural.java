/*
 * Holds the carrier frequency, beat frequency, waveform, gain and left/right volumes for a
 * SoundPlayerThread_binaural and owns at most one such thread through playTune. Each setter stores
 * its value and, if a thread is held, sends it on at once. playTune copies every stored value, the
 * beat frequency included, into a new thread before starting it.
 */
package com.almevio.genratrtools.soundplayers;

import com.almevio.genratrtools.Waveform.Waveform;

public class SoundPlayer_binaural {

    private SoundPlayerThread_binaural tuneThread;
    private double tuneFreq = 0;
    private double beatFreq = 0;
    private Waveform waveform;
    private float gain = 1;
    private float gain_left = 1;
    private float gain_right = 1;

    public SoundPlayer_binaural playTune(){
        // With a thread already held nothing changes, so repeated calls cannot start overlapping
        // playback.
        if (tuneThread==null) {
            tuneThread = new SoundPlayerThread_binaural(this);
            tuneThread.setTuneFreq(tuneFreq);
            tuneThread.setWaveform(waveform);
            tuneThread.setBeat_freq(beatFreq);
            // Gain, then balance: on the track the later one wins, as it did when they were set.
            tuneThread.setGain(gain);
            tuneThread.set_Left_right_volume(gain_left, gain_right);
            tuneThread.start();
        }
        return this;
    }

    public void setTuneFreq(double tuneFreq){
        this.tuneFreq=tuneFreq;
        if(tuneThread!=null) tuneThread.setTuneFreq(tuneFreq);
    }

    public double getTuneFreq(){
        return tuneFreq;
    }

    public double getBeatFreq() {
        return beatFreq;
    }

    /**
     * Stored even while stopped, so playTune passes it to the next thread.
     */
    public void setBeatFreq(double beat) {
        this.beatFreq = beat;
        if(tuneThread!=null) tuneThread.setBeat_freq(beat);
    }

    public Waveform getWaveform() {
        return waveform;
    }

    public void setWaveform(Waveform waveform){
        this.waveform=waveform;
        if(tuneThread!=null) tuneThread.setWaveform(waveform);
    }

    public float getGain() {
        return gain;
    }

    public void setGain(int gain) {
        // A percentage in, a track gain out: 100 becomes 1.0.
        this.gain = gain / 100f;
        // One gain for both channels replaces the balance, as it does on the track.
        gain_left = gain_right = this.gain;
        if(tuneThread!=null) tuneThread.setGain(this.gain);
    }
    /**
     * Taken as track-level volumes, not percentages, so they are not divided by 100.
     */
    public void set_left_right(float gL, float gR) {
        gain_left = gL;
        gain_right = gR;
        if(tuneThread!=null) tuneThread.set_Left_right_volume(gL,gR);
    }

    public void stopTune(){
        if(tuneThread!=null) tuneThread.stopTune();
        // Dropped here too, so playTune will create a new thread next time.
        tuneThread=null;
    }

    public SoundPlayerThread_binaural getTuneThread() {
        return tuneThread;
    }

    public void setTuneThread(SoundPlayerThread_binaural tuneThread) {
        this.tuneThread = tuneThread;
    }

}
