/*
 * Callback fired when the rate action of a dialog is clicked.
 */
package com.almevio.genratrtools.interfaces;

public interface On_Rateus_Dialog_Clicked
{
    void on_rate_clicked();
}
