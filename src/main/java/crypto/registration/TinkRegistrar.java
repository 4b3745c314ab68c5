/*
 * Runs a fixed sequence of static calls into five Tink packages (daead, hybrid, prf, signature,
 * streamingaead) when the class is first initialized, and exposes that sequence as registerAll. A
 * failure during initialization becomes ExceptionInInitializerError, after which any later use of
 * the class fails with NoClassDefFoundError.
 */
package crypto.registration;

import com.google.crypto.tink.hybrid.c_2;
import com.google.crypto.tink.prf.l_2;
import com.google.crypto.tink.proto.G2_2;
import com.google.crypto.tink.signature.y_2;
import com.google.crypto.tink.streamingaead.f_2;

import java.security.GeneralSecurityException;

public final class TinkRegistrar {

    private TinkRegistrar() {
    }

    @Deprecated
    public static final G2_2 deprecatedConfigA = G2_2.N4();
    @Deprecated
    public static final G2_2 deprecatedConfigB = G2_2.N4();
    @Deprecated
    public static final G2_2 deprecatedConfigC = G2_2.N4();

    @Deprecated
    public static void registerAllLegacy() throws GeneralSecurityException {
        registerAll();
    }

    public static void registerAll() throws GeneralSecurityException {
        com.google.crypto.tink.daead.b_2.b();
        c_2.b();
        l_2.a();
        y_2.b();
        f_2.b();
    }

    static {
        // The static fields above are set first, in textual order, and then this block runs; an
        // explicit registerAll call made afterwards repeats the five calls.
        try {
            registerAllLegacy();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
