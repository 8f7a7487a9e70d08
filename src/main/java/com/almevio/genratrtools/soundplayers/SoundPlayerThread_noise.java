/*
 * Streams mono 16-bit noise at 44100 Hz to an AudioTrack on its own thread until stopTune is
 * called. run fills a buffer with white noise from Random and passes each sample through three
 * one-pole low-pass stages. It picks white, red or pink output from static flags on
 * Noise_Generator_Activity, then writes the buffer. Volume setters act on the track from the
 * caller's thread, while the booster flag sets the noise amplitude inside the loop.
 */
package com.almevio.genratrtools.soundplayers;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.almevio.genratrtools.Waveform.Waveform;
import com.almevio.genratrtools.activities.Noise_Generator_Activity;

import java.util.Arrays;
import java.util.Random;

public class SoundPlayerThread_noise extends Thread {

    /**
     * Volatile because stopTune writes it from another thread while run reads it here; the loop
     * exits only after finishing the buffer in progress.
     */
    private volatile boolean isRunning = true;
    private int SAMPLE_RATE = 44100;
    private double tuneFreq = 440;
    private Waveform waveform = Waveform.SINE;
    private float gain = 1;

    private float gain_left = 1;
    private float gain_right = 1;

    public boolean is_booster_enabled=false;

    private SoundPlayer_noise soundPlayer;

    int buffsize;

    private AudioTrack audioTrack;

    public SoundPlayerThread_noise(SoundPlayer_noise soundPlayer){
        this.soundPlayer = soundPlayer;
        buffsize=AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack= new AudioTrack(AudioManager.STREAM_MUSIC,SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, buffsize, AudioTrack.MODE_STREAM);
    }

    @Override
    public void run(){
        super.run();

        short[] buffer = new short[buffsize];
        Arrays.fill(buffer, (short) 0);

        audioTrack.play();

        Random rand = new Random();
        short[] b = new short[3];
        short output ;
        double scale = 0;

        while(isRunning){
            for (int i=0; i<buffsize; i++){

                if(is_booster_enabled){
                    scale = 10000;

                }else {
                    scale = 5000;

                }

                // nextFloat lies in [0,1), so 2x-1 lies in [-1,1); with scale 5000, white output
                // times 0.8 spans about -4000 to 4000.
                output = (short)((rand.nextFloat() * 2 - 1) * scale);

                // filter stages used to shape white noise into red and pink noise
                b[0] = (short)(0.99765 * b[0] + output * 0.0990460);
                b[1] = (short)(0.96300 * b[1] + output * 0.2965164);
                b[2] = (short)(0.57000 * b[2] + output * 1.0526913);

                // The static flags are read on every sample, and red is tested first, so it wins
                // when both flags are set.
                if(Noise_Generator_Activity.redShift){
                    buffer[i] = b[0]; //RED NOISE
                }else if(Noise_Generator_Activity.pinkShift){
                    buffer[i] = (short)((b[0] + b[1] + b[2] + output * 0.1848) *.15); //PINK NOISE
                }else{
                    buffer[i] = (short)(output * .8); //WHITE NOISE
                }

            }

            // In stream mode this write blocks until the track has taken the data, which paces the
            // loop to playback speed.
            audioTrack.write(buffer, 0, buffsize);

        }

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

    public void set_booster_enabled(boolean is_enabled) {
        this.is_booster_enabled = is_enabled;
    }

    public float getGain() {
        return gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
        audioTrack.setStereoVolume(gain, gain);
    }

    public void set_Left_right_volume(float left, float right){
        gain_left = left;
        gain_right = right;
        audioTrack.setStereoVolume(gain_left, gain_right);
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void stopTune() {
        this.isRunning=false;
        // Clearing the player's reference lets its next playTune build a new thread, since a
        // finished Thread cannot be started again.
        soundPlayer.setTuneThread(null);
        this.interrupt();
    }

}
