// Stand-in for the iPayy SDK's CryptoException (in.verse.ipayy.crypto).
package in.verse.ipayy.crypto;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
