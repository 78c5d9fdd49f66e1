/*
 * Callback reporting a list position with its checked state as an int.
 */
package com.priritix.training.listeners;

public interface CompetitionCheckedListener {

    public void myComptitionChecked(int position, int isChecked);
}
