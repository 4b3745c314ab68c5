/*
 * Maps a non-null X.509 certificate to a certificate, or to null; each implementation decides
 * which.
 */
package app.security;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CertificateFilter {
    @Nullable
    X509Certificate filter(@NotNull X509Certificate cert);
}
