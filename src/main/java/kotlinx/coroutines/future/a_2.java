/*
 * Forwards completion results to a CompletableFuture held in d: the J1 hook passes a value to
 * complete and the I1 hook passes a throwable to completeExceptionally. As a BiFunction it can be
 * registered where a (value, exception) callback is expected, and apply hands its cast arguments
 * to L1.
 */
package kotlinx.coroutines.future;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import kotlin.N0_2;
import kotlin.coroutines.g_2;

import kotlinx.coroutines.M0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class a_2<T> extends kotlinx.coroutines.a_2<T> implements BiFunction {
    @NotNull
    private final CompletableFuture<T> d;

    public a_2(@NotNull g_2 context, @NotNull CompletableFuture<T> completableFuture) {
        super(context, true, true);
        this.d = completableFuture;
    }

    @Override // kotlinx.coroutines.a_2
    protected void I1(@NotNull Throwable cause, boolean handled) {
        // The handled flag is not consulted, so every throwable reaching this hook completes the
        // future the same way.
        this.d.completeExceptionally(cause);
    }

    @Override // kotlinx.coroutines.a_2
    protected void J1(T value) {
        this.d.complete(value);
    }

    public void L1(@Nullable T value, @Nullable Throwable exception) {
        M0_2.a_2.b(this, null, 1, null);
    }

    @Override // java.util.function.BiFunction
    public Object apply(Object value, Object exception) {
        L1((T) value, (Throwable) exception);
        return N0_2.a;
    }
}
