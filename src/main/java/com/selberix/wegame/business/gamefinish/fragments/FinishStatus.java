/*
 * Integer codes for how a finished game ended: win, lose or draw.
 */
package com.selberix.wegame.business.gamefinish.fragments;

public interface FinishStatus {

    int WIN = 0;
    int LOSE = 1;
    int DRAW = 2;
}
