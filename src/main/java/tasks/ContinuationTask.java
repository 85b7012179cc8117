package tasks;

import java.util.concurrent.Executor;

/**
 * Listener for the result of a {@code Task}, which runs the result through a {@code Continuation} to
 * complete another {@code Task}.
 *
 * @param <TResult> The result type of this continuation source task.
 * @param <TContinuationResult> The result type of the next continuation task.
 */
public final class ContinuationTask<TResult, TContinuationResult> implements SuccessListener<TContinuationResult>, FailureListener, CompletionListener,CancellationListener {

    public final Executor executor;
    public final Continuation<TResult, TContinuationResult> continuation;
    public final TaskCompletionSource<TContinuationResult> source;

    public ContinuationTask(
            final Executor executor, final Continuation<TResult, TContinuationResult> continuation, final TaskCompletionSource<TContinuationResult> task) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = task;
    }

    /**
     * Called with the failure of the task returned by the continuation, or for an exception raised
     * by the continuation itself.
     */
    @Override
    public void onFailure(final Exception e) {
        this.source.setException(e);
    }

    @Override
    public void onCanceled() {
        this.source.setCanceled();
    }

    /**
     * Does not run the continuation on the completing thread. It hands off to the executor, which
     * calls then() and chains the returned task.
     */
    @Override
    public void onComplete(final Task task) {
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    @Override
    public void onSuccess(final TContinuationResult tcontinuationresult) {
        this.source.setResult(tcontinuationresult);
    }

    /**
     * Static accessor used by ContinuationRunnable, which works with the raw type.
     */
    public static Continuation getContinuation(ContinuationTask continuationTask) {
        return continuationTask.continuation;
    }
}
