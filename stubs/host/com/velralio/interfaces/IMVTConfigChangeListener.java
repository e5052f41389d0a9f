/*
 * Stand-in for the host's IMVTConfigChangeListener: despite the name a concrete class (the app
 * creates it with "new"); it is told nothing here, since the A/B-test config never changes.
 */
package com.velralio.interfaces;

public class IMVTConfigChangeListener {
}
