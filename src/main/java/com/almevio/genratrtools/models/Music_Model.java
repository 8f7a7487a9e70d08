/*
 * Pairs a styled note label with a frequency value. Instances sort in ascending order of
 * frequency, while equals compares only the label's plain text.
 */
package com.almevio.genratrtools.models;

import android.text.SpannableStringBuilder;

public class Music_Model implements Comparable
{
    public SpannableStringBuilder spannable_string;
    public double freq_value;
    public Music_Model(SpannableStringBuilder spannable_string, double freq_value)
    {
        this.spannable_string = spannable_string;
        this.freq_value = freq_value;
    }
    public SpannableStringBuilder get_Musical_Note()
    {
        return spannable_string;
    }
    public double getFrequency()
    {
        return freq_value;
    }

    @Override
    public int compareTo(Object obj)
    {
        // The cast is unchecked, so comparing with any other type throws ClassCastException. For
        // example, 261.63 against 440.0 returns -1, and equal frequencies return 0.
        Music_Model other=(Music_Model) obj;
        if(this.freq_value<other.getFrequency())
        {
            return -1;
        }
        if(this.freq_value>other.getFrequency())
        {
            return 1;
        }
        return 0;
    }
    @Override
    public boolean equals(Object o) {
        // Only the label text counts here. Two models labelled "A4" are equal even at 440 and 880,
        // although compareTo orders them apart.
        if (o instanceof Music_Model)
        {
            Music_Model other = (Music_Model) o;
            boolean sameNames = (this.spannable_string.toString().equals(other.get_Musical_Note().toString()));
            return sameNames;
        } else return false;
    }
}
