/*
 * Supplies the base class with one cipher primitive per round, each a ByteCipher built from the
 * key bytes and that round's number.
 */
package crypto;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public final class KeyedCipherFactory extends KeyedCipherBase {

    public KeyedCipherFactory(byte[] keyBytes) throws GeneralSecurityException {
        super(keyBytes);
    }

    @Override
    CipherPrimitive createPrimitive(byte[] keyBytes, int round) throws InvalidKeyException {
        return new ByteCipher(keyBytes, round);
    }
}
