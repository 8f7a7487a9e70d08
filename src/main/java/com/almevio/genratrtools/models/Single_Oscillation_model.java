/*
 * Plain holder for one preset's settings, all kept as Strings and never parsed here. It stores an
 * id and title, a first frequency and waveform, second and third frequency/waveform pairs, and a
 * duration and loop status.
 */
package com.almevio.genratrtools.models;

public class Single_Oscillation_model
{
    /**
     * These fields are package-private with no defaults, so each getter returns null until its
     * setter has run.
     */
    String id,title;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
    public String getFreq()
    {
        return freq;
    }

    public void setFreq(String freq)
    {
        this.freq = freq;
    }
    public String getWaveform()
    {
        return waveform;
    }

    public void setWaveform(String waveform)
    {
        this.waveform = waveform;
    }
    /**
     * This first pair comes before the _2 and _3 pairs, matching the three frequency/waveform
     * pairs a multi-tone preset callback passes.
     */
    String freq,waveform;
    public String getFreq_2()
    {
        return freq_2;
    }

    public void setFreq_2(String freq_2)
    {
        this.freq_2 = freq_2;
    }

    public String getWaveform_2()
    {
        return waveform_2;
    }

    public void setWaveform_2(String waveform_2)
    {
        this.waveform_2 = waveform_2;
    }
    public String getFreq_3()
    {
        return freq_3;
    }

    public void setFreq_3(String freq_3)
    {
        this.freq_3 = freq_3;
    }
    public String getWaveform_3()
    {
        return waveform_3;
    }

    public void setWaveform_3(String waveform_3)
    {
        this.waveform_3 = waveform_3;
    }
    public String getDuration()
    {
        return duration;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }
    public String getLoop_status()
    {
        return loop_status;
    }

    public void setLoop_status(String loop_status)
    {
        this.loop_status = loop_status;
    }
    /**
     * Declaring these after their accessors has no effect in Java; they are ordinary instance
     * fields like the ones above.
     */
    String freq_2,waveform_2,freq_3,waveform_3,duration,loop_status;
}
