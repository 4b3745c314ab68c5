/*
 * Turns a (value, exception) callback into a resume of the continuation in cont; apply forwards to
 * a. A null exception resumes with the value, and any other exception resumes through f0_2.a. Once
 * cont is null, later calls return without doing anything.
 */
package kotlinx.coroutines.future;

import java.util.concurrent.CompletionException;
import java.util.function.BiFunction;

import kotlin.N0_2;
import kotlin.coroutines.Continuation;
import kotlin.e0_2;
import kotlin.f0_2;

import org.jetbrains.annotations.Nullable;

final class b_2<T> implements BiFunction {
    @k3.e_2
    @Nullable
    public volatile Continuation<? super T> cont;

    public b_2(@Nullable Continuation<? super T> cont) {
        this.cont = cont;
    }

    public void a(@Nullable T value, @Nullable Throwable exception) {
        e0_2.a_2 companion;
        CompletionException completionException = null;
        // The volatile field is read once into a local, so the null check and the resume use the
        // same continuation even if cont changes meanwhile.
        Continuation<? super T> continuation = this.cont;
        if (continuation == null) {
            return;
        }
        if (exception == null) {
            companion = e0_2.b;
            continuation.resumeWith(e0_2.b(value));
            return;
        }
        // Unwrap a CompletionException to resume with its cause
        if (exception instanceof CompletionException) {
            completionException = (CompletionException) exception;
        }
        if (completionException != null) {
            Throwable cause = completionException.getCause();
            // A CompletionException whose cause is null is passed on itself rather than replaced
            // by null.
            if (cause != null) {
                exception = cause;
            }
        }
        companion = e0_2.b;
        continuation.resumeWith(e0_2.b(f0_2.a(exception)));
    }

    @Override // java.util.function.BiFunction
    public Object apply(Object value, Object exception) {
        a((T) value, (Throwable) exception);
        return N0_2.a;
    }
}
