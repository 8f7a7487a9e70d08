package com.almevio.genratrtools.interfaces;

/**
 * Callback for a sweep preset; start, end, duration, loop and waveform arrive as Strings.
 */
public interface On_Sweep_Preset_Item_Clicked
{
    void on_item_click(String start_freq,String end_freq, String duration, String loop_status,String waveform,boolean isplaying);
}
