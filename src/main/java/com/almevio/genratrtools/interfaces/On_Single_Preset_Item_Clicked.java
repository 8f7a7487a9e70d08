package com.almevio.genratrtools.interfaces;

/**
 * Callback for a single or binaural preset tap, carrying its frequency and its waveform code or
 * beat frequency.
 */
public interface On_Single_Preset_Item_Clicked
{
    void on_preset_item_clicked(String frequency, int waveform_or_beat_frequency, boolean isplaying);
}
