/*
 * Callback interface whose single method passes a quantity as an int.
 */
package com.evravan.jewelflowpro.interfaces;

public interface OnQuantityChangeListerer {
    void OnQuantityChange(int qty);
}
