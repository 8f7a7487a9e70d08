package com.almevio.genratrtools.interfaces;

/**
 * Callback for a single preset tap, identified by note and list position.
 */
public interface On_Single_Preset_Item_Clicked
{
    void on_preset_item_clicked(String musical_note, int position, boolean isplaying);
}
