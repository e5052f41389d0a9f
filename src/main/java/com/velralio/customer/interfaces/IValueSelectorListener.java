/*
 * Receives a chosen value, tagged by request code, plus optional extra parameters.
 */
package com.velralio.customer.interfaces;

public interface IValueSelectorListener
{
    public void onValueSelected(int requestCode,Object... params);
}
