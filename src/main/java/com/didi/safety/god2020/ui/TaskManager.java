/*
 * Runs DetectionTask objects one after another from a FIFO queue. startNextTask takes the head,
 * marks it last if nothing remains, and starts it with a listener whose completion quits it and
 * starts the next, so the chain advances itself until the queue empties. The package-private
 * methods forward lifecycle and UI events to whichever task is current and ignore calls made
 * before any task has started.
 */
package com.didi.safety.god2020.ui;

import android.net.Uri;

import com.didi.safety.god2020.task.DetectionTask;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TaskManager {
    private List<DetectionTask> taskQueue = new LinkedList<>();
    private DetectionTask currentTask;

    /**
     * The queue starts with the given tasks; addTask appends more.
     */
    public TaskManager(DetectionTask... tasks) {
        if(tasks != null){
            taskQueue.addAll(Arrays.asList(tasks));
        }
    }

    public final void addTask(DetectionTask task){
        taskQueue.add(task);
    }

    /**
     * Set on the first successful start and not cleared by any method here.
     */
    private boolean running;
    public final void startNextTask(){
        if(taskQueue.isEmpty())
            return;

        running = true;
        currentTask = taskQueue.remove(0);
        // Example: with tasks A and B, A runs first with B still queued; when A completes, B is
        // taken, the queue is now empty, so B is marked last.
        if(taskQueue.isEmpty()){
            currentTask.markLast();
        }

        currentTask.start(new DetectionTask.TaskListener() {
            @Override
            public final void onComplete() {
                currentTask.quit();
                startNextTask();
            }
        });
    }

    public final boolean isRunning(){
        return running;
    }

    final String getCurrentTaskName(){
        if(currentTask != null){
            return currentTask.getCardName();
        }

        // Empty string when no task has started.
        return "";
    }

    final void pauseCurrentTask(){
        if(currentTask != null){
            currentTask.traceRequestFocus();
        }
    }

    final void setCurrentParams(Map<String, Object> params){
        if(currentTask != null){
            currentTask.traceEvent(params);
        }
    }

    final void resumeCurrentTask(){
        if(currentTask != null){
            currentTask.startRecording();
        }
    }

    final void suspendCurrentTask(){
        if(currentTask != null){
            currentTask.restart();
        }
    }

    /**
     * Quits and releases the current task, then quits every still-queued task while draining the
     * queue.
     */
    public final void releaseAll() {
        if(currentTask != null){
            currentTask.quit();
            currentTask.release();
        }

        while (taskQueue.size() > 0){
            taskQueue.remove(0).quit();
        }
    }

    final void startCurrentTask(){
        if(currentTask != null){
            currentTask.pauseRecorder();
        }
    }

    final void showCurrentTask(){
        if(currentTask != null){
            currentTask.resumeRecorder();
        }
    }

    final void hideCurrentTask(){
        if(currentTask != null){
            currentTask.onFinish();
        }
    }

    final void destroyCurrentTask(){
        if(currentTask != null){
            currentTask.onPauseTask();
        }

    }

    final void clearCurrentTask(){
        if(currentTask != null){
            currentTask.onResumeTask();
        }
    }

    final void handleUri(Uri uri) {
        if(currentTask != null){
            currentTask.showLocalPic(uri);
        }
    }
}
