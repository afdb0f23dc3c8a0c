/*
 * Base for runnable media tasks, adding an abstract execute step beside run.
 */
package com.jalrenia.hotspot.component;

public abstract class MediaTask implements Runnable {
    abstract public void execute();
}
