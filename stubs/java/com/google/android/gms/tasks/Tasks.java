// Stand-in for play-services-tasks (needed by the Firebase stand-in).
package com.google.android.gms.tasks;

public final class Tasks {

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
