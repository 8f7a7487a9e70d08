/*
 * Callback for a tapped note, passing its name, numeric frequency and the current playing flag.
 */
package com.almevio.genratrtools.interfaces;

public interface Note_Click_Interface
{
    void on_note_click(String note,double freq,boolean isplaying);
}
