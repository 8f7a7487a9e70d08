package com.almevio.genratrtools.interfaces;

/**
 * Callback for a three-tone preset tap; frequencies and waveforms arrive as Strings.
 */
public interface On_Multiple_Preset_item_Clicked
{
    void on_item_clicked(String frequency_1,String frequency_2, String frequency_3,String waveform_1,String waveform_2,String waveform_3,boolean isplaying);
}
