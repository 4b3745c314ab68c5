/*
 * Wraps two Tink library calls in static methods, one that may throw GeneralSecurityException and
 * one that returns a boolean; the private constructor prevents instances.
 */
package crypto.registration;

import com.google.crypto.tink.O_2;
import com.google.crypto.tink.config.internal.c_2;

import java.security.GeneralSecurityException;

public final class TinkRegistryInit {
    private TinkRegistryInit() { }

    public static void initialize() throws GeneralSecurityException {
        O_2.J();
    }

    public static boolean isInitialized() {
        return c_2.e();
    }
}
