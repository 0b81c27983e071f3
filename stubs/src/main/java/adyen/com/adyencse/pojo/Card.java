/*
 * Stand-in for the Adyen client-side card encryption library (adyen.com.adyencse, obfuscated setter names
 * kept; served by no registry here). It holds the card fields; encryption with the payment provider's key is
 * not available here, so f() refuses and no card data leaves the device.
 */
package adyen.com.adyencse.pojo;

import java.util.Date;

public class Card {
    private String number;
    private String expiryMonth;
    private String expiryYear;
    private String holderName;
    private String cvc;
    private Date generationTime;

    public Card a(String number) { this.number = number; return this; }
    public Card a(Date generationTime) { this.generationTime = generationTime; return this; }
    public Card b(String expiryMonth) { this.expiryMonth = expiryMonth; return this; }
    public Card c(String expiryYear) { this.expiryYear = expiryYear; return this; }
    public Card d(String holderName) { this.holderName = holderName; return this; }
    public Card e(String cvc) { this.cvc = cvc; return this; }

    /** Encrypts the card with the public key: not available here. */
    public String f(String publicKey) {
        throw new IllegalStateException("card encryption is not available");
    }
}
