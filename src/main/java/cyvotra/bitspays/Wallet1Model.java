/*
 * Immutable holder of four strings for one wallet entry, all set once in the constructor.
 */
package cyvotra.bitspays;

/**
 * One coin of the wallet: its name, the quantity held, the rate it is priced at and its icon URL,
 * each kept as the string given.
 */
public class Wallet1Model {

    private String category, quantity, rate, img;

    public Wallet1Model(String category, String quantity, String rate, String img) {
        this.category = category;
        this.quantity = quantity;
        this.rate = rate;
        this.img = img;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returned as the stored text; a caller that needs a number has to parse it.
     */
    public String getQuantity() {
        return quantity;
    }

    public String getImg() {
        return img;
    }
}
