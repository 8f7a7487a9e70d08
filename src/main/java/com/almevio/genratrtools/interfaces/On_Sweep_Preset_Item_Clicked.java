package com.almevio.genratrtools.interfaces;

/**
 * Callback for a sweep preset; start, end and duration arrive as Strings.
 */
public interface On_Sweep_Preset_Item_Clicked
{
    void on_item_click(String ID,String musical_note, String start_freq, String end_freq,String duration,boolean play_loop_service);
}
