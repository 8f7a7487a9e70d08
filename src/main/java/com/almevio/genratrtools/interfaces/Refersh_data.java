/*
 * Callback fired once data has been refreshed.
 */
package com.almevio.genratrtools.interfaces;

public interface Refersh_data
{
    void on_data_refreshed();
}
