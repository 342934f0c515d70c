package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts what EncryptUtils.encrypt produced (after Base64 decoding): a 16-byte IV followed by
 * AES/CBC/PKCS5 cipher text.
 */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(Arrays.copyOfRange(data, 16, data.length));
    }
}
