/*
 * Supplies a PublicKey built by SecurityUtil.getPublicKey from one fixed encoded string.
 */
package com.dorrerix.security

import java.security.PublicKey

internal object SecurityPublicKeyProvider : () -> PublicKey {
    override fun invoke(): PublicKey {
        // Nothing is cached here, so every invocation builds the key again from the same string.
        return SecurityUtil.getPublicKey(
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqYMX3p75umWUYtkhX/OBZkEoVNfhuytdIcEZqAFTva2QXycn0MsumPdwT4C+kfOxwuqVlDxUBHQChI1Mku9FgdjfWQPKEgwRi8Cjn1qgLqME/snAnFm6Nqpt+pHZcBWRIPhWbqegfxpVZxso6eHiHze4jn/lLTnaeHLQL22QB0wIDAQAB"
        )
    }
}
