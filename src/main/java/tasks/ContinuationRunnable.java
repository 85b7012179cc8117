/*
 * Runs a continuation on a finished task's result and wires the task that the continuation returns
 * back to the ContinuationTask. Its onSuccess, onFailure and onCanceled then settle the completion
 * source.
 */
package tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/** A runnable that runs the continuation and sends the result to the completion listeners. */
public final class ContinuationRunnable implements Runnable {
    /**
     * Holds the finished Task, the constructor's second argument, whose result is fed to the
     * continuation.
     */
    public final Task continuationTask;
    public final ContinuationTask taskContinuationTask;

    public ContinuationRunnable(
            final ContinuationTask continuationTask, final Task task) {
        this.taskContinuationTask = continuationTask;
        this.continuationTask = task;
    }

    @Override
    public void run() {
        Task then;
        try {
            then =
                    ContinuationTask.getContinuation(
                    taskContinuationTask).then(continuationTask.getResult());
        } catch (RuntimeExecutionException e) {
            // A RuntimeExecutionException is unwrapped to its cause when that cause is an
            // Exception, and is passed on whole otherwise.
            if (e.getCause() instanceof Exception) {
                this.taskContinuationTask.onFailure((Exception) e.getCause());
                return;
            } else {
                this.taskContinuationTask.onFailure(e);
                return;
            }
        } catch (CancellationException unused) {
            this.taskContinuationTask.onCanceled();
            return;
        } catch (Exception e2) {
            this.taskContinuationTask.onFailure(e2);
            return;
        }
        if (then == null) {
            this.taskContinuationTask.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // The returned task settles the source later: its success, failure or cancellation reaches
        // the ContinuationTask through the main-thread executor.
        Executor executor = TaskExecutors.MAIN_THREAD;
        then.addOnSuccessListener(executor, taskContinuationTask);
        then.addOnFailureListener(executor, taskContinuationTask);
        then.addOnCanceledListener(executor, taskContinuationTask);
    }
}
