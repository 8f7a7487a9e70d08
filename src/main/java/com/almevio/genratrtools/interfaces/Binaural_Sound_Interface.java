/*
 * Callback for a tapped binaural item, passing its title, carrier frequency and beat frequency as
 * Strings.
 */
package com.almevio.genratrtools.interfaces;

public interface Binaural_Sound_Interface
{
    void on_Binaural_sound_clicked(String title,String carrier_freq, String beat_freq);
}
