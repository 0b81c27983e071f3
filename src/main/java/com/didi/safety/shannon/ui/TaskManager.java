/*
 * Runs detection tasks one after another from a first-in, first-out queue. startNextTask takes the
 * head, marks it last when the queue is then empty, and starts it with a listener that quits it
 * and starts the next task when it finishes. The package methods forward host lifecycle and
 * recording events to whichever task is current, and stopAll quits the current task and every
 * queued one.
 */
package com.didi.safety.shannon.ui;

import android.net.Uri;

import com.didi.safety.shannon.task.DetectionTask;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TaskManager {
	
	private List<DetectionTask> pendingTasks = new LinkedList<DetectionTask>();
	private boolean running;
	private DetectionTask currentTask;
	
	public TaskManager(DetectionTask... proto) {
		// A null varargs array leaves the queue empty instead of failing in Arrays.asList.
		if(proto!=null) {
			pendingTasks.addAll(Arrays.asList(proto));
		}
	}

	public final void addTask(DetectionTask p) {
		pendingTasks.add(p);
	}
	
	public final void startNextTask() {
		// With nothing queued, the call returns without touching running or currentTask.
		if(pendingTasks.isEmpty())return;

		running = true;
		// Example: with A, B and C queued, A starts; when A finishes it is quit and B starts, and
		// C gets markLast because nothing remains behind it.
		currentTask = pendingTasks.remove(0);
		// is last
		if(pendingTasks.isEmpty()) {
			currentTask.markLast();
		}
		
		currentTask.start(new DetectionTask.TaskListener() {
			@Override
			public final void onFinished() {
				currentTask.quit();
				// Finishing one task drives the next, so a single startNextTask call runs the
				// whole queue.
				startNextTask();
			}
		});
	}
	
	public final boolean isRunning() {
		return running;
	}
	
	final String getTaskName() {
		return currentTask!=null?currentTask.getCardName():"";
	}

	/**
	 * This forwarder and those below do nothing before the first task starts, because currentTask
	 * is still null; each calls exactly the one task method shown.
	 */
	final void resumeTask() {
		if(currentTask!=null)currentTask.onRecordStop();
	}

	final void configureTask(Map<String,Object> params)
	{
		if(currentTask!=null)currentTask.onTrace(params);
	}

	final void pauseTask() {
		if(currentTask!=null)currentTask.restartRecording();
	}

	final void notifyBackground() {
		if(currentTask!=null)currentTask.reload();
	}

	public final void stopAll() {
		if(currentTask!=null) {
			currentTask.quit();
			currentTask.destroy();
		}
		// Queued tasks were never started, so they get quit but not destroy.
		while(pendingTasks.size()>0) {
			DetectionTask d = pendingTasks.remove(0);
			d.quit();
		}
	}
	
	final void notifyStart() {
		if(currentTask!=null)currentTask.resumeRecorder();
	}

	final void notifyStop() {
		if(currentTask!=null)currentTask.suspendRecorder();
	}
    final void notifyPause() {
        if(currentTask!=null)currentTask.onHostStop();
    }
    final void notifyResume() {
        if(currentTask!=null)currentTask.onHostResume();
    }
    final void notifyDestroy() {
        if(currentTask!=null)currentTask.onHostPause();
    }

	final void setResultUri(Uri uri) {
		if(currentTask!=null)currentTask.onPreviewLoaded(uri);
	}
}
