/*
 * Single-method callback, so a lambda fits; it gets the whole CountryCode, dial and ISO codes
 * included.
 */
package listeners;

import country.CountryCode;

/**
 * Receives the country picked in the country sheet.
 */
public interface CountryCodeListener {
    void onCountrySelected(CountryCode country);
}
