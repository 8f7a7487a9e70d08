package com.almevio.genratrtools.interfaces;

/**
 * Callback for a two-tone preset tap; frequencies and waveforms arrive as Strings.
 */
public interface On_Multiple_Preset_item_Clicked
{
    void on_item_clicked(String ID,String musical_note, String frequency,String waveform,String freq_2,String waveform_2,boolean isplaying);
}
