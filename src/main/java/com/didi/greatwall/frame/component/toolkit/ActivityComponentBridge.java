/*
 * Holds one process-wide map from component ID to ComponentAndListener, so code that starts an
 * activity can register a callback and the activity can later look it up or take it out by the
 * same ID. The nested holder class creates the single instance on the first getInstance call, and
 * all three accessors synchronize on that instance.
 */
package com.didi.greatwall.frame.component.toolkit;

import com.didi.greatwall.frame.component.protocol.ComponentAndListener;
import com.didi.greatwall.util.log.GLogger;

import java.util.HashMap;

public class ActivityComponentBridge {

    private  GLogger logger = GLogger.create();

    private HashMap<String,ComponentAndListener> executeCallbacks=new HashMap<>();

    private ActivityComponentBridge(){

    }

    public static ActivityComponentBridge getInstance(){
      return Instance.INSTANCE;
    }

    private static final class Instance {
        private static final ActivityComponentBridge INSTANCE = new ActivityComponentBridge();
    }

    public final synchronized void addExecuteCallback(String componentID, ComponentAndListener listener){
        logger.debug("addExecuteCallback componentID = "+componentID+",listener = "+listener);
        // A second add with the same ID replaces the earlier entry.
        executeCallbacks.put(componentID,listener);
    }

    public final synchronized ComponentAndListener getExecuteCallback(String componentID){
        return executeCallbacks.get(componentID);
    }

    public final synchronized ComponentAndListener removeExecuteCallback(String componentID){
        ComponentAndListener listener = executeCallbacks.remove(componentID);
        logger.debug("removeExecuteCallback componentID = "+componentID+",listener = "+listener);
        return listener;
    }
}
