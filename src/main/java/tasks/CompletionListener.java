package tasks;

import com.google.android.gms.tasks.Task;

/** A listener for the completion of a task. */
public interface CompletionListener<TResult> {
    /**
     * Called when a task is complete.
     *
     * @param task - The completed task.
     */
    void onComplete(Task<TResult> task);
}
