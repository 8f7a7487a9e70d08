/*
 * Produces a binaural tone: a sine on each channel, at tuneFreq - beat_freq on the left and
 * tuneFreq + beat_freq on the right, streamed from its own thread to a 44100 Hz, 16-bit stereo
 * AudioTrack. run fills and writes 410-frame buffers until stopTune clears isRunning, then stops
 * and releases the track. Frequency and beat changes are read at the start of each buffer, and
 * volume calls go directly to the track.
 */
package com.almevio.genratrtools.soundplayers;

import static java.lang.Math.sin;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.almevio.genratrtools.Utilsx.Utils;
import com.almevio.genratrtools.Waveform.Waveform;

public class SoundPlayerThread_binaural extends Thread {
    private int SAMPLE_RATE = 44100; // Hz

    private double tuneFreq = 440.00;
    /**
     * With the defaults, left plays 436 Hz and right 444 Hz, 8 Hz apart, so the gap is twice
     * beat_freq.
     */
    public double beat_freq = 4.00;

    private Waveform waveform = Waveform.SINE;
    private float gain = 1.0f;

    private volatile boolean isRunning = true;
    private int sampleCount;
    int buffsize;

    private AudioTrack audioTrack;
    private SoundPlayer_binaural soundPlayer;

    public SoundPlayerThread_binaural(SoundPlayer_binaural soundPlayer) {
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
        double phase_left = 0.0f;
        // Phases are in cycles and keep running across buffers, so frequency changes do not reset
        // the waveform.
        double phase_right = 0.0f;

        while (isRunning) {



            // calculate Hertz as a float:
            float HzL = (float)(tuneFreq - beat_freq);   // left ear
            float HzR = (float)(tuneFreq + beat_freq);   // right ear
            // calculate phase increment as a float:
            double dphaseL = HzL/SAMPLE_RATE;
            // For example, 436/44100 ≈ 0.00989 and 444/44100 ≈ 0.01007 cycle per sample.
            double dphaseR = HzR/SAMPLE_RATE;

            for (int i = 0; i < buffer.length; i += 2) {
                switch (waveform) {
                    case SINE:
                        try {
                            buffer[i] = (short) (12000 * sin(2.0f * Math.PI * phase_left));  // left channel
                            buffer[i+1] = (short) (12000 * sin(2.0f * Math.PI * phase_right)); // right channel
                        }catch (Exception e){
                            Utils.LogUtils("in_binaural_beats","Exception_sound_player "+e);
                        }
                        break;

                    default:
                        // other waveforms leave the buffer unchanged
                        break;
                }

                // Increment the phase:
                phase_left += dphaseL;  // left channel
                // Phases advance on every frame, whatever the waveform.
                phase_right += dphaseR; // right channel
            }
            audioTrack.write(buffer, 0, buffer.length);
        }

        audioTrack.stop();
        audioTrack.release();
    }

    public void setTuneFreq(double tuneFreq) {
        this.tuneFreq = tuneFreq;
    }

    public void setBeat_freq(double beat_freq) {
        this.beat_freq = beat_freq;
    }

    public Waveform getWaveform() {
        return waveform;
    }

    public void setWaveform(Waveform waveform) {
        this.waveform = waveform;
    }

    public void setGain(float gain) {
        this.gain = gain;
        // Sets both channels to the same level, replacing any earlier left/right setting.
        audioTrack.setStereoVolume(this.gain, this.gain);
    }

    public void set_Left_right_volume(float left, float right) {
        audioTrack.setStereoVolume(left, right);
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void stopTune() {
        isRunning = false;
        // Only clears isRunning and interrupts, and unlike the other players it does not touch its
        // owner's reference; the loop ends after the buffer in progress is written.
        interrupt();
    }
}
